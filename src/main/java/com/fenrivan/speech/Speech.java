/*
 * Keeps one shared TextToSpeech engine, created on the application context and switched to Chinese
 * once it reports a successful start. speak creates the engine on first use and queues text behind
 * whatever is still being spoken.
 */
package com.fenrivan.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Speaks text through Android's TextToSpeech.
 */
public class Speech {
    private static TextToSpeech textToSpeech;

    /**
     * Sets up the engine; appId names the app to the speech service.
     */
    public static void initSpeech(Context context, String appId) {
        // Shuts down an existing engine before creating the next one, so only one is held at a
        // time.
        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(Locale.CHINESE);
            }
        });
    }

    public static void speak(Context context, String text, UtteranceProgressListener listener) {
        // The engine starts asynchronously, so the first call can queue text before onInit has set
        // the language.
        if (textToSpeech == null) initSpeech(context, null);
        // The engine has a single listener, so each call replaces the listener for every utterance
        // still queued.
        textToSpeech.setOnUtteranceProgressListener(listener);
        // The utterance id is the hash of the text, so equal texts get equal ids.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }
}
