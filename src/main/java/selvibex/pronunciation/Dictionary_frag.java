/*
 * Screen where the user types text, hears it spoken in a UK English voice and sees a translation
 * fetched over HTTP. onCreateView wires up the views, a TextToSpeech engine and two click
 * handlers. Both handlers trim the input, check the network via Utils, then call callApi, which
 * sends the text and a fixed language pair through API_Interface.getMeaning. The Retrofit callback
 * puts the main translated text in tv_meaning and lists only the match translations that inHindi
 * accepts. The progress dialog is shared: only the search button shows it, and both callback
 * outcomes hide it.
 */
package selvibex.pronunciation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selvibex.pronunciation.Interfaces.API_Interface;
import selvibex.pronunciation.Pojo.DictionaryMainPojo;
import selvibex.pronunciation.Utility.Utils;

import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class Dictionary_frag extends Fragment {
    View view;
    EditText et_Text;
    ListView ll_meaning;
    TextView tv_meaning;
    /**
     * Created once per view in onCreateView and reused by showProgressBar, hideProgressBar and
     * onDestroyView, so it exists before any click can reach callApi.
     */
    ProgressDialog progressDialog = null;
    TextToSpeech textToSpeech;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dictionary_frag, container, false);

        progressDialog = new ProgressDialog(getActivity());
        // get components of xml
        et_Text = (EditText) view.findViewById(R.id.et_Text);
        ll_meaning = (ListView)view.findViewById(R.id.ll_meaning);

        tv_meaning = (TextView) view.findViewById(R.id.tv_meaning);


        // onInit runs after the constructor returns, so textToSpeech is already assigned inside the
        // callback. The language is only set if the engine started.
        textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        // on clicking go
        LinearLayout btn_go = (LinearLayout) view.findViewById(R.id.btn_search);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textToSearch = et_Text.getText().toString().trim();
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Input that is empty after trimming, e.g. "   ", sends no request and shows a
                    // toast instead.
                    if (!textToSearch.equals("")) {
                        // Shown before the request starts, so the callback's hideProgressBar finds
                        // it up.
                        showProgressBar();
                        callApi(textToSearch);
                        hideKeyboard(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Text To Search Meaning", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        // on clicking speak
        LinearLayout btn_speak = (LinearLayout) view.findViewById(R.id.btn_speak);
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textToSearch = et_Text.getText().toString().trim();
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (!textToSearch.equals("")) {
                        // QUEUE_FLUSH drops any speech still playing, so repeated taps say only
                        // the latest text.
                        textToSpeech.speak(textToSearch, TextToSpeech.QUEUE_FLUSH, null);

                        // Also refreshes the translation, but without showing the dialog; the
                        // isShowing check in hideProgressBar makes the callback's hide do nothing
                        // here.
                        callApi(textToSearch);
                        hideKeyboard(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Text To Speak", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    private void showProgressBar() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Fetching From Server");
        progressDialog.show();
    }

    private void hideProgressBar() {
        if (progressDialog.isShowing()) {
            // dismiss() removes the dialog's window, so none is left with a destroyed activity;
            // the next showProgressBar() adds it again.
            progressDialog.dismiss();
        }
    }

    private void callApi(String data) {
        // A new adapter and HTTP client are built on every call. The base URL comes from the
        // "api.endpoint" system property, with a built-in fallback when it is unset; FULL logging
        // writes each request and reply to the log.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.endpoint", "http://api.mymemory.translated.net"))
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        API_Interface apiInterface=restAdapter.create(API_Interface.class);
        // The callback runs later, so callApi returns before any view is updated.
        apiInterface.getMeaning(data, "en|hi", new Callback<DictionaryMainPojo>() {
            @Override
            public void success(DictionaryMainPojo dictionaryPojo, Response response) {
                // The user may have left the screen before the reply came.
                if (getActivity() == null) {
                    return;
                }
                tv_meaning.setVisibility(View.VISIBLE);
                tv_meaning.setText(dictionaryPojo.getResponseData().getTranslatedText());
                // When the reply has no match list, the list keeps the adapter set by the previous
                // search.
                if (dictionaryPojo.getMatches() != null) {
                    ArrayList<String> arraystring = new ArrayList<String>();
                    for (int i = 0; i < dictionaryPojo.getMatches().size(); i++) {
                        // Only translations accepted by inHindi are listed; of "ghar" and "123",
                        // only "123" is kept.
                        if (inHindi(dictionaryPojo.getMatches().get(i).getTranslation())) {
                            arraystring.add(dictionaryPojo.getMatches().get(i).getTranslation());
                        }

                    }
                    // A new adapter replaces the old one, so the list shows only this reply's
                    // items.
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                            R.layout.list_textview, arraystring);

                    ll_meaning.setAdapter(adapter);
                }
                hideProgressBar();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                // On failure, the list and translated text stay as they were.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgressBar();

            }
        });
    }
    /**
     * Returns false when the text contains at least one ASCII letter a–z or A–Z anywhere, and true
     * otherwise. So "ghar" and "abc123" give false, while "123" and the empty string give true.
     * The printed messages go to standard output only.
     */
    public boolean inHindi (String myString){
        if (myString.matches(".*[a-zA-Z]+.*")) {
            System.out.println("string has only alphabets");
            return false;
        }
        else {
            System.out.println("It has other characters");
            return true;
        }
    }
    /**
     * Static and takes the Activity explicitly, so it uses no fragment state; both click handlers
     * call it right after callApi.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both were made with this view in onCreateView.
        textToSpeech.shutdown();
        progressDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        // Does nothing beyond the superclass; the speech engine and dialog are already released in
        // onDestroyView.
        super.onDestroy();
    }
}
