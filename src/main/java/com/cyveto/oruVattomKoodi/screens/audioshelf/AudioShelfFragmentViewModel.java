/*
 * Holds the audio shelf screen's bound state, a loading flag starting false and a title starting
 * empty, along with the AudioRepository passed to the constructor with the Application.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;

public class AudioShelfFragmentViewModel extends AndroidViewModel {

    // Observable booleans
    public final ObservableBoolean loading = new ObservableBoolean(false);

    // Observable String
    public final ObservableField<String> title = new ObservableField<>("");

    private AudioRepository repository;

    public AudioShelfFragmentViewModel(Application application, AudioRepository repository) {
        super(application);
        this.repository = repository;

    }

    public void attachFragment(AudioShelfFragment fragment) {

    }
}
