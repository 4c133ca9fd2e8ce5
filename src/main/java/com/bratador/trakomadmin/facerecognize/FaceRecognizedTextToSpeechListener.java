/*
 * Marks a recognized student's attendance, announces it aloud through the Android text-to-speech
 * engine, and then signals a listener. The constructor starts the engine with this object as its
 * init callback, which sets US English once initialisation succeeds. setRecognition must be called
 * before run, since run reads the recognition both for the database update and for the spoken
 * text. The listener receives true when the utterance finishes, fails during playback, or is
 * rejected by speak. onDestroySpeech stops and releases the engine.
 */
package com.bratador.trakomadmin.facerecognize;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.Locale;

public class FaceRecognizedTextToSpeechListener implements TextToSpeech.OnInitListener,Runnable {

    TextToSpeech textToSpeech;
    SimilarityClassifier.Recognition recognition;
    ObjectResultListener listener;

    public FaceRecognizedTextToSpeechListener(Context context,ObjectResultListener listener){
        this.listener = listener;
        textToSpeech = new TextToSpeech(context,this);
    }

    public void setRecognition(SimilarityClassifier.Recognition recognition) {
        this.recognition = recognition;
    }

    @Override
    public void run() {
        StudentFaceDbHelper.getInstance().updateStdRecognizedAttendanceStatus(recognition);
        // The progress listener is attached before speak, so the callbacks for this utterance
        // already reach it.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                if(listener!=null)
                    listener.sendObject(true);
            }

            @Override
            public void onError(String utteranceId) {
                if(listener!=null)
                    listener.sendObject(true);
            }
        });
        // QUEUE_FLUSH drops any utterance still pending, and the utterance id "1" is the id that
        // onDone and onError receive.
        int result = textToSpeech.speak(Commonutils.isValidStringOrDef(recognition.getPerson(),recognition.getAdmissionNo())+" face recognition completed successfully.", TextToSpeech.QUEUE_FLUSH, null, "1");
        // When speak returns ERROR the request was never queued and no progress callback will
        // fire, so the listener is signalled here instead.
        if(result == TextToSpeech.ERROR && listener!=null)
            listener.sendObject(true);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Set language for text-to-speech
            textToSpeech.setLanguage(Locale.US);
        }
    }

    protected void onDestroySpeech(){
        // Release the text-to-speech engine
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
