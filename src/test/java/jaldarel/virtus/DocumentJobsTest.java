/*
 * Drives the app under Robolectric against a stub clinic server to check the document jobs end to
 * end: the reports list with its type and month filters, opening a downloaded report in a viewer
 * app, the storage permission prompt, and the results access dialog for the user's own or someone
 * else's results. Each test starts the server through AppDriver, opens the main activity as a
 * patient or a doctor, taps views, and polls with AppDriver.waitUntil until the list or a dialog
 * reaches the expected state. The server field is shared with the @After method. Helpers at the
 * end lay out the RecyclerView by hand so that its rows have view holders to read and click.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.resultsFinder.ResultsFinderFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.ClinicServer;

/** The documents jobs from the home screen: clinical reports, and lab results (mine or someone else's). */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    /** The file every seed document of this doctor is saved as, whichever way the download starts. */
    private static final String ANA_FILE = "Dra._Ana_Ruiz_Pérez.pdf";

    /**
     * Set by each test that starts a server; it stays null when a test starts none, and is cleared
     * when a test stops the server itself, which is what stopServer checks for.
     */
    private ClinicServer server;

    /** FileProvider keeps its roots in a static cache, which would point at an earlier test's directories. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Runs after each test, failing ones included, so a started server does not outlive its test.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void clinicalReportsFilterAndOpenInViewer() throws Exception {
        // The four seed documents are expected in server order, so this assertion fixes both the
        // set of documents and their order.
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        Fragment reports = openReports(main);
        assertEquals(List.of("Informe_consulta.pdf", "Analitica_sangre.pdf", "Analitica_orina.pdf", "Radiografia_rodilla.pdf"), names(reports));

        // Position 1 of the type spinner is the lab analyses type, and selecting it leaves two of
        // the four documents.
        Spinner type = reports.requireView().findViewById(R.id.spnType);
        assertEquals("Análisis clínicos", type.getItemAtPosition(1));
        type.setSelection(1);
        // The filtered list arrives through the app's own loading, so the test polls instead of
        // reading the list at once.
        AppDriver.waitUntil("lab documents", () -> names(reports).size() == 2);
        // The blood test seed is taken to be dated 25 days back. The month spinner has one entry
        // ahead of the months, hence the 0-based MONTH plus 1: a date in March gives MONTH 2 and
        // selects position 3, and that month should leave only the blood test.
        Calendar sangre = Calendar.getInstance();
        sangre.add(Calendar.DATE, -25);
        ((Spinner) reports.requireView().findViewById(R.id.spnMonth)).setSelection(sangre.get(Calendar.MONTH) + 1);
        AppDriver.waitUntil("one month's lab documents", () -> names(reports).equals(List.of("Analitica_sangre.pdf")));

        // Storage is granted before the tap so the download runs without a prompt, and a viewer is
        // installed so the app finds an activity to open the file with.
        grantStorage();
        addPdfViewer(main);
        row(reports, 0).findViewById(R.id.btnShow).performClick();
        // The view intent must carry a content URI under the app's FileProvider authority, end in
        // the seed file name and grant read access, so the other app is able to open it.
        Intent viewer = waitForViewer(main);
        assertEquals("application/*", viewer.getType());
        assertEquals("jaldarel.virtus.provider", viewer.getData().getAuthority());
        assertTrue(viewer.getData().getPath(), viewer.getData().getPath().endsWith("/" + ANA_FILE));
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file must begin with the PDF header bytes.
        assertTrue(new String(Files.readAllBytes(downloaded(main).toPath())).startsWith("%PDF"));
    }

    @Test
    public void typeFilterHoldsOnePlaceholderAfterTheScreenIsRebuilt() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        openReports(main);
        // rebuilt (a rotation) while the server can't be reached: the types it had are shown again
        server.stop();
        // Clearing the field keeps stopServer from stopping the server a second time.
        server = null;
        MainActivity rebuilt = AppDriver.recreate(main);
        AppDriver.settle();
        Spinner type = AppDriver.topFragment(rebuilt, R.id.nav_graph_fragment).requireView().findViewById(R.id.spnType);
        // Every spinner entry is collected. The "--" placeholder must appear exactly once, because
        // a rebuild that added it again to the kept types would show it twice.
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < type.getAdapter().getCount(); i++) {
            entries.add(type.getItemAtPosition(i));
        }
        assertEquals(entries.toString(), 1, Collections.frequency(entries, "--"));
    }

    @Test
    public void storagePromptRefusedShowsFilePermission() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        // Tapping a row's card with no storage permission raises the system prompt.
        row(openReports(main), 0).findViewById(R.id.cardPersonalData).performClick();
        answerStoragePrompt(main, false);
        String refused = main.getString(R.string.file_permission);
        // Answering denied must show the file permission message in a dialog.
        AppDriver.waitUntil("file_permission message", () -> AppDriver.dialogTexts().contains(refused));
    }

    @Test
    public void storageGrantedAtThePromptSavesTheTappedReportsFileAndSaysWhenNoAppOpensIt() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        row(openReports(main), 0).findViewById(R.id.cardPersonalData).performClick();
        // The permission is granted in the shadow application before the answer is sent, so the
        // app's later permission checks pass as well.
        grantStorage();
        answerStoragePrompt(main, true);
        // With no viewer installed, the file is still saved, and the no-app message names the pdf
        // extension.
        String noApp = main.getString(R.string.app_available, "pdf");
        AppDriver.waitUntil("app_available message", () -> AppDriver.dialogTexts().contains(noApp));
        assertTrue(downloaded(main).isFile());
    }

    @Test
    public void ownResultsAskOnlyThePasswordKeepItAndOpenLikeAReport() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        // Own results hide the DNI field and ask only for the password.
        Dialog access = chooseResults(main, R.id.myResultsLayout);
        assertFalse(access.findViewById(R.id.etDni).isShown());
        ((EditText) access.findViewById(R.id.etPass)).setText("results1");
        access.findViewById(R.id.btnAccept).performClick();
        Fragment results = waitForResults(main);
        // An accepted password is kept under results_pass in the app's preferences.
        assertEquals("results1", ServiceLocator.Companion.getInstance(main).getString("results_pass"));

        grantStorage();
        addPdfViewer(main);
        row(results, 0).findViewById(R.id.cardPersonalData).performClick();
        // A results row opens in the viewer just as a report does, with the same seed file.
        assertTrue(waitForViewer(main).getData().getPath().endsWith("/" + ANA_FILE));

        // Back returns home, and the wait checks that the results card is in the view tree again.
        main.onBackPressed();
        AppDriver.waitUntil("home", () -> main.findViewById(R.id.cardResults) != null);
        main.findViewById(R.id.cardResults).performClick();
        AppDriver.settle();
        // the kept password opens the results with no dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.myResultsLayout).performClick();
        waitForResults(main);
    }

    @Test
    public void someoneElsesResultsWithAWrongPasswordShowTheServersError() throws Exception {
        server = AppDriver.startServer();
        MainActivity main = AppDriver.openMainAsPatient();
        // Someone else's results need a DNI as well as the password.
        Dialog access = chooseResults(main, R.id.otherResultsLayout);
        assertTrue(access.findViewById(R.id.etDni).isShown());
        ((EditText) access.findViewById(R.id.etDni)).setText("12345678Z");
        ((EditText) access.findViewById(R.id.etPass)).setText("wrong");
        access.findViewById(R.id.btnAccept).performClick();
        // The server's error text is shown as it came, and results_pass stays an empty string
        // because a refused password is not kept.
        AppDriver.waitUntil("server's error", () -> AppDriver.dialogTexts().contains("DNI o contraseña de resultados incorrectos"));
        assertEquals("", ServiceLocator.Companion.getInstance(main).getString("results_pass"));
    }

    @Test
    public void fileExtensionIsTakenFromTheFileNameOnly() {
        // Only the file name counts: the query and its dot are ignored, the extension comes back
        // lower case, and a name with no dot gives null.
        assertEquals("pdf", StringUtilsKt.getFileExtension("https://clinic.example/docs/report.PDF?v=1.2"));
        assertNull(StringUtilsKt.getFileExtension("https://clinic.example/docs/report"));
    }

    @Test
    public void resultsCardHiddenForDoctorsOnly() throws Exception {
        server = AppDriver.startServer();
        // A doctor's home must not show the results card.
        MainActivity main = AppDriver.openMainAsDoctor();
        AppDriver.settle();
        assertFalse(main.findViewById(R.id.cardResults).isShown());
    }

    // ---- user steps

    private static Fragment openReports(MainActivity main) {
        // Waits first for the screen and then for all four seed documents, so callers can index
        // rows straight away.
        main.findViewById(R.id.cardClinicalReports).performClick();
        AppDriver.waitUntil("reports screen", () -> AppDriver.topFragment(main, R.id.nav_graph_fragment) instanceof ClinicalReportsFragment);
        Fragment reports = AppDriver.topFragment(main, R.id.nav_graph_fragment);
        AppDriver.waitUntil("reports", () -> names(reports).size() == 4);
        return reports;
    }

    /** Home's results card, then "mine" or "someone else's" in the bottom sheet: the access dialog. */
    private static Dialog chooseResults(MainActivity main, int choice) {
        // The card must be visible, since doctors do not get it. Each settle lets first the sheet
        // and then the access dialog appear, and the latest dialog at the end is the access one.
        View card = main.findViewById(R.id.cardResults);
        assertTrue(card.isShown());
        card.performClick();
        AppDriver.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(choice).performClick();
        AppDriver.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static Fragment waitForResults(MainActivity main) {
        AppDriver.waitUntil("results screen", () -> AppDriver.topFragment(main, R.id.nav_graph_fragment) instanceof ResultsFinderFragment);
        Fragment results = AppDriver.topFragment(main, R.id.nav_graph_fragment);
        AppDriver.waitUntil("results", () -> names(results).equals(List.of("Analitica_sangre.pdf", "Analitica_orina.pdf")));
        return results;
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user's answer to the storage prompt the tap raised. */
    private static void answerStoragePrompt(Activity main, boolean granted) {
        // settle lets the tap reach the permission request before the request is read back from
        // the shadow activity.
        AppDriver.settle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(main).getLastRequestedPermission();
        // 0 and -1 are the platform's PERMISSION_GRANTED and PERMISSION_DENIED. The same answer
        // goes to both requested storage permissions, read and write.
        int answer = granted ? 0 : -1;
        main.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{answer, answer});
    }

    /** An installed app that opens any application/* file. */
    private static void addPdfViewer(Activity main) throws Exception {
        ComponentName viewer = new ComponentName("viewer.app", "viewer.app.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/*");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static Intent waitForViewer(Activity main) {
        // A one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity takes the intent off the shadow's queue.
        Intent[] started = new Intent[1];
        AppDriver.waitUntil("viewer intent", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        return started[0];
    }

    private static File downloaded(Activity main) {
        // The download is expected in the app's external files directory with no type, under the
        // seed file name.
        return new File(main.getExternalFilesDir(null), ANA_FILE);
    }

    private static RecyclerView list(Fragment fragment) {
        // An explicit measure and layout at 1080 by 4000 pixels gives each seed row a bound view
        // holder before any holder is looked up.
        RecyclerView rv = fragment.requireView().findViewById(R.id.rvItems);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(Fragment fragment, int position) {
        // Throws NullPointerException when the position has no holder, as happens for a row
        // outside the laid-out area.
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The file names the list shows, in order. */
    private static List<String> names(Fragment fragment) {
        RecyclerView rv = list(fragment);
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list. A position with no holder adds null, so the size
        // still counts that row.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            out.add(holder == null ? null : String.valueOf(((TextView) holder.itemView.findViewById(R.id.tvName)).getText()));
        }
        return out;
    }
}
