/*
 * Leanback search screen that serves as its own result provider, backed by an initially empty row
 * adapter. A submitted query is checked and kept in mQuery. When RECORD_AUDIO is not granted,
 * voice search starts an external recognizer activity. Its result returns through
 * onActivityResult, which either fills and submits the query or moves focus back to the speech
 * orb. Pending handler work is dropped on pause.
 */
package com.veldaza.olltvbox.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.text.TextUtils;
import android.util.Log;

import com.veldaza.olltvbox.R;

/**
 * Search screen with voice recognition support.
 */
public class SearchFragment extends androidx.leanback.app.SearchFragment implements androidx.leanback.app.SearchFragment.SearchResultProvider {

    private static final String TAG = "SearchFragment";

    private String mQuery;
    private ArrayObjectAdapter mRowsAdapter;
    private final Handler mHandler = new Handler();
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;
    /**
     * Request code that onActivityResult matches to find the recognizer's answer.
     */
    private static final int REQUEST_SPEECH = 0x00000010;

    private int mSearchLoaderId = 1;
    /**
     * hasResults needs both this flag and a non-empty adapter.
     */
    private boolean mResultsFound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the fragment registers as result provider, so getResultsAdapter never
        // hands out null.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        // With RECORD_AUDIO granted, no callback is set and leanback records audio itself. Without
        // it, an external activity does the recognition.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // SpeechRecognitionCallback is not required and if not provided recognition will be handled
            // using internal speech recognizer, in which case you must have RECORD_AUDIO permission
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        // If no activity can handle the recognizer intent, the error is only
                        // logged and voice search does nothing.
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after the pause.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // With submit set to true, the recognized text is put in the search bar
                        // and also submitted, which reaches onQueryTextSubmit.
                        setSearchQuery(data, true);
                        break;
                    default:
                        // If recognizer is canceled or failed, keep focus on the search orb
                        if (!hasResults()) {
                            // Keeps focus on the orb so the user can retry voice search right
                            // away.
                            getView().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                        }
                        break;
                }
                break;
        }
    }

    public boolean hasResults() {
        return mRowsAdapter.size() > 0 && mResultsFound;
    }

    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        // Asks the package manager about this app's own package; getActivity must be attached,
        // which holds when this is called from onCreate.
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        Log.i(TAG, String.format("Search text changed: %s", newQuery));
        // Returning true marks the change as handled; typing alone starts no search.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, String.format("Search text submitted: %s", query));
        loadQuery(query);
        return true;
    }

    private void loadQuery(String query) {
        // TextUtils.isEmpty also covers null. Empty, null and the literal "nil" are ignored, so
        // mQuery keeps its previous value.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {
            mQuery = query;
        }
    }

    public void focusOnSearch() {
        getView().findViewById(R.id.lb_search_bar).requestFocus();
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        /**
         * Clicks on result items currently do nothing.
         */
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }
}
