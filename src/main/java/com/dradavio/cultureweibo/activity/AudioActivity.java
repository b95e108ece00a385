/*
 * Records microphone audio for the publish flow. One button toggles between starting and stopping,
 * and the choice rests only on whether recorder is null. startRecord builds a unique file under
 * the SD card root, sets up a MediaRecorder for AMR narrow-band and starts it. stopRecord releases
 * the recorder and hands the file's Uri back through setResult before finishing. Every path that
 * ends a recording (stop, failed prepare, destroy) sets recorder back to null, so the next tap
 * starts a new recording.
 */
package com.dradavio.cultureweibo.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.util.FileUtile;
import com.dradavio.cultureweibo.util.SDCardUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音: the first tap records from the microphone into a file on the SD card, the second stops
 * and returns that file (as the result's data Uri) to the screen that opened this one.
 */
public class AudioActivity extends Activity {

    private TextView TvState;
    private Button BtnRecord;
    /**
     * Non-null while a recording runs; the click handler reads this to choose between start and
     * stop.
     */
    private MediaRecorder recorder;
    /**
     * Replaced on each start and read by stopRecord to build the result Uri.
     */
    private File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_record);
        TvState = (TextView) findViewById(R.id.audioStateID);
        BtnRecord = (Button) findViewById(R.id.audioRecordBtn);
        BtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // The random UUID name keeps one recording from overwriting another in the same directory.
        File dir = FileUtile.CreateFileDir(SDCardUtil.getSDCardRootDir() + "/weibo/audio/");
        audioFile = new File(dir, UUID.randomUUID() + ".amr");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and file, all
        // before prepare. The .amr extension matches the AMR_NB container.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioFile.getAbsolutePath());
        // If prepare fails, the recorder is released and nulled. The labels are untouched, so the
        // screen stays idle and the next tap tries a fresh start.
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        // The labels change only after start has succeeded.
        TvState.setText(R.string.audio_recording);
        BtnRecord.setText(R.string.audio_stop);
    }

    private void stopRecord() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // The result is set before finish, so the caller's onActivityResult gets RESULT_OK with
        // this file's Uri as its data.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(audioFile)));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording drops the recording.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
