/* Stand-in for the Giphy picker library's GiphyLibrary (Giphy's server can't be had here). */
package com.muehlemann.giphy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

/**
 * Lets the user pick a GIF. Without Giphy's search, a plain dialog asks for the GIF's address
 * and hands it straight to the listener, so nothing arrives via onActivityResult.
 */
public class GiphyLibrary {

    public interface Listener {
        void onGiphySelected(String url);
    }

    public GiphyLibrary() {
    }

    /** Opens the picker over the activity. The API key would authorise Giphy searches; none are made. */
    public void start(Activity activity, final Listener listener, String apiKey) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        final EditText urlInput = new EditText(activity);
        urlInput.setHint("GIF address (https://...)");
        urlInput.setSingleLine(true);
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        new AlertDialog.Builder(activity)
                .setTitle("Choose a GIF")
                .setView(urlInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = urlInput.getText().toString().trim();
                        if (!url.isEmpty() && listener != null) {
                            listener.onGiphySelected(url);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The picker completes directly, so there is no result to handle here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
