/*
 * The look of the chapter on screen: day or night colours and the reader's font.
 * The app sets window.readerState = {night, font, fontUrl, ...} before it injects this file,
 * and calls applyReaderLook() again after a change.
 */
function applyReaderLook() {
    var state = window.readerState || {};
    var style = document.getElementById('reader-look');
    if (!style) {
        style = document.createElement('style');
        style.id = 'reader-look';
        document.getElementsByTagName('head').item(0).appendChild(style);
    }
    var css = '';
    if (state.fontUrl) {
        css += "@font-face{font-family:'" + state.font + "';src:url('" + state.fontUrl + "');}";
    }
    if (state.font) {
        css += "body,body *{font-family:'" + state.font + "',serif !important;}";
    }
    if (state.night) {
        css += 'html,body{background-color:#121212 !important;color:#e0e0e0 !important;}'
            + 'body *{color:inherit !important;background-color:transparent;}';
    } else {
        css += 'html,body{background-color:#ffffff !important;color:#212121 !important;}';
    }
    style.textContent = css;
}

applyReaderLook();
