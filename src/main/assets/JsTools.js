/*
 * Notes and places in the chapter on screen. window.readerState holds
 * marks: [{id, color}] (elements to mark), target: an element id to move to,
 * page: the page (one window height) to open at when there is no target.
 */
function scrollToElement(id) {
    var element = document.getElementById(id);
    if (!element) {
        return;
    }
    var top = element.getBoundingClientRect().top + window.pageYOffset;
    window.scrollTo(0, Math.floor(top / window.innerHeight) * window.innerHeight);
}

function applyReaderMarks() {
    var state = window.readerState || {};
    var marks = state.marks || [];
    for (var i = 0; i < marks.length; i++) {
        var element = document.getElementById(marks[i].id);
        if (element) {
            element.style.setProperty('background-color', marks[i].color, 'important');
        }
    }
    if (state.target) {
        scrollToElement(state.target);
    } else if (state.page > 0) {
        window.scrollTo(0, state.page * window.innerHeight);
    }
}

applyReaderMarks();
