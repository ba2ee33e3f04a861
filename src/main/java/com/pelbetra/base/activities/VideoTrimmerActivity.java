package com.pelbetra.base.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Wraps the K4LVideoTrimmer view as a screen that returns a trimmed video to its caller. The
 * caller builds the launch intent with IntentBuilder, which supplies the source path and a maximum
 * duration. onCreate hands both to the trimmer view. The trimmer then calls back getResult with
 * the output URI, which is returned as RESULT_OK, or cancelAction, which returns RESULT_CANCELED.
 * Either way the screen closes.
 */
public class VideoTrimmerActivity extends AppCompatActivity implements OnTrimVideoListener {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_MAX_DURATION = "max_duration";

    @BindView(R.id.video_trimmer)
    protected K4LVideoTrimmer videoTrimmer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        ButterKnife.bind(this);

        videoTrimmer.setOnTrimVideoListener(this);
        // The path string is parsed as a URI, so a plain file path becomes a URI without a scheme.
        videoTrimmer.setVideoURI(Uri.parse(getPath()));
        videoTrimmer.setMaxDuration(getMaxDuration());
    }

    @Override
    public void getResult(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancelAction() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    protected String getPath() {
        return getIntent().getStringExtra(EXTRA_PATH);
    }

    protected int getMaxDuration() {
        // Defaults to 0 when the extra is absent. The value is whatever IntentBuilder wrote after
        // scaling.
        return getIntent().getIntExtra(EXTRA_MAX_DURATION, 0);
    }

    /**
     * The three setters return the builder so calls can be chained. A field that is never set is
     * written as null or 0.
     */
    public static class IntentBuilder {

        private Context context;
        private String path;
        private int maxDuration;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder path(String path) {
            this.path = path;
            return this;
        }

        public IntentBuilder maxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, VideoTrimmerActivity.class);
            intent.putExtra(EXTRA_PATH, path);
            // The stored value is divided by 1000 and truncated, so maxDuration(15500) puts 15
            // into the intent.
            intent.putExtra(EXTRA_MAX_DURATION, (int)(maxDuration / 1000.0));
            return intent;
        }
    }

}
