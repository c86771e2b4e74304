/*
 * Drives MainActivity under Robolectric against a local HTTP translation service, started once per
 * class on a port the OS picks. Before each test the api.endpoint property is pointed at that
 * service, the activity is launched, and the hosted Dictionary_frag is found. Tests then fill its
 * text field, click a button and pump the main looper until the reply shows up as a toast or as
 * the meaning text. They cover an empty field, no network, an unreachable service, speech, and
 * removing the fragment while a request is pending.
 */
package selvibex.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubs.TranslationService;

/** Launches MainActivity as Android would, with the translation service's stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static HttpServer service;
    private MainActivity activity;
    private Dictionary_frag frag;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the OS choose a free port, and launch reads the real one back from the
        // server address.
        service = TranslationService.start(0);
    }

    @AfterClass
    public static void stopService() {
        // A delay of 0 stops the server without waiting for open exchanges.
        service.stop(0);
    }

    @Before
    public void launch() {
        // The property is reset before every launch because the unreachable-service test
        // overwrites it with a closed port.
        System.setProperty("api.endpoint", "http://127.0.0.1:" + service.getAddress().getPort());
        activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity added the fragment to android.R.id.content, so a lookup by that container
        // id returns it.
        frag = (Dictionary_frag) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void tap(int button, String text) {
        // The text is set before the click so the click handler sees it.
        frag.et_Text.setText(text);
        activity.findViewById(button).performClick();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
        // posted results are handled; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startsWithTheScreenAndRefusesAnEmptySearch() {
        assertNotNull(activity.findViewById(R.id.et_Text));
        assertNotNull(activity.findViewById(R.id.btn_speak));
        assertNotNull(activity.findViewById(R.id.ll_meaning));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_meaning).getVisibility());
        // An empty field must end in a toast instead of a request.
        tap(R.id.btn_search, "");
        assertEquals("Please Enter Text To Search Meaning", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goShowsTheMeaningAndOnlyHindiMatches() throws Exception {
        // The service copies non-letters unchanged, so the expected text having no spaces shows
        // the spaces around hello were not sent.
        tap(R.id.btn_search, " hello ");
        // The dialog is already showing right after the click, before any reply is handled.
        assertTrue(frag.progressDialog.isShowing());
        TextView meaning = activity.findViewById(R.id.tv_meaning);
        waitFor(() -> meaning.getVisibility() == View.VISIBLE);
        assertEquals("हएललओ", meaning.getText().toString());
        ListView list = activity.findViewById(R.id.ll_meaning);
        // The service sends two matches, the converted text and the raw query, yet only one entry
        // is expected in the list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("हएललओ", list.getAdapter().getItem(0));
        assertFalse(frag.progressDialog.isShowing());
    }

    @Test
    public void goWithoutNetworkSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, Utils.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(R.id.btn_search, "hello");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goShowsTheErrorWhenTheServiceCannotBeReached() throws Exception {
        int closed;
        // Binding port 0 and closing the socket right away leaves a port with nothing listening on
        // it when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("api.endpoint", "http://127.0.0.1:" + closed);
        tap(R.id.btn_search, "hello");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the port number is checked in the toast, not the full message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(closed)));
        assertFalse(frag.progressDialog.isShowing());
    }

    @Test
    public void speakSaysTheTextInUkEnglishAndFetchesItsMeaning() throws Exception {
        ShadowTextToSpeech speech = shadowOf(frag.textToSpeech);
        // Fires the fragment's init listener with SUCCESS by hand; the locale is checked after
        // this callback.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, speech.getCurrentLanguage());
        tap(R.id.btn_speak, "hello");
        // The speak button both speaks the text and, as the wait below shows, also fetches its
        // meaning.
        assertEquals("hello", speech.getLastSpokenText());
        TextView meaning = activity.findViewById(R.id.tv_meaning);
        waitFor(() -> meaning.getVisibility() == View.VISIBLE);
        assertEquals("हएललओ", meaning.getText().toString());
    }

    @Test
    public void leavingTheScreenShutsSpeechDownAndIgnoresTheLateReply() throws Exception {
        tap(R.id.btn_search, "hello");
        TextToSpeech speech = frag.textToSpeech;
        // The fragment is removed while the search request is still pending, and its speech engine
        // must be shut down.
        activity.getSupportFragmentManager().beginTransaction().remove(frag).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shadowOf(speech).isShutdown());
        // Idles the looper for about one second so the late reply arrives after removal; the test
        // passes as long as nothing throws.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void speakRefusesAnEmptyField() {
        // An empty field must end in a toast instead of being spoken.
        tap(R.id.btn_speak, "");
        assertEquals("Please Enter Text To Speak", ShadowToast.getTextOfLatestToast());
    }
}
