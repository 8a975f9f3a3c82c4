/*
 * Drives the patient's "my data" area from MainActivity against a ClinicServer that is started
 * before each test and stopped after it. Each test moves between screens by clicking a card and
 * then waiting with AppDriver.waitUntil until the expected fragment is on top of the main nav host
 * and has a view. It then fills fields, presses a button and checks three things: the dialog text,
 * patient 1 as read back from the server through a newly built ServiceApi, and the patient held in
 * ServiceLocator. The helpers share the main field, so they only work once openHome has run.
 */
package jaldarel.virtus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jaldarel.virtus.model.Patient;
import jaldarel.virtus.network.NetworkModule;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.view.dialogs.ConfirmDialog;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.myData.ChangePasswordFragment;
import jaldarel.virtus.view.myData.FamiliarGroupFragment;
import jaldarel.virtus.view.myData.LOPDFragment;
import jaldarel.virtus.view.myData.MyDataFragment;
import jaldarel.virtus.view.myData.PersonalDataFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.ClinicServer;

/** My data: the screen's three cards, personal data, change of password, data protection text, family group. */
@RunWith(RobolectricTestRunner.class)
public class MyDataJobsTest {
    private ClinicServer server;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        server = AppDriver.startServer();
        // Every test begins on this signed-in home screen, so the first open call must click a
        // card that home shows.
        main = AppDriver.openMainAsPatient();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Fragment top() {
        // Reads the fragment currently shown in the main nav host. The wait predicates call it
        // again on each check, so they see navigation as it happens instead of a fragment captured
        // earlier.
        return AppDriver.topFragment(main, R.id.nav_graph_fragment);
    }

    private <T extends Fragment> T open(int viewId, Class<T> type) {
        // Clicks a view on whichever fragment is on top, so viewId must belong to the current
        // screen. requireView throws if that fragment has no view.
        top().requireView().findViewById(viewId).performClick();
        // Both conditions are needed because navigation can put the fragment in place before its
        // view exists, and every caller calls requireView on the result straight away.
        AppDriver.waitUntil(type.getSimpleName(), () -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    private void back() {
        // The wait only passes on MyDataFragment, so back is used only from screens that were
        // opened from it.
        main.onBackPressed();
        AppDriver.waitUntil("my data", () -> top() instanceof MyDataFragment && top().getView() != null);
    }

    private String string(int id) {
        return main.getString(id);
    }

    private static ServiceApi api() {
        // Builds a new ServiceApi on each call, so the assertions read what the server holds
        // rather than anything the screens kept.
        return new NetworkModule((App) RuntimeEnvironment.getApplication()).provideServiceApi();
    }

    private PersonalDataFragment openPersonalData() {
        open(R.id.cardMyData, MyDataFragment.class);
        PersonalDataFragment personal = open(R.id.cvPersonalData, PersonalDataFragment.class);
        LinearLayout societies = personal.requireView().findViewById(R.id.llSocieties);
        // The society check boxes are added after the screen loads, and the tests read the child
        // at index 1. The helper therefore waits until all four children exist before handing back
        // the form.
        AppDriver.waitUntil("societies", () -> societies.getChildCount() == 4);
        return personal;
    }

    @Test
    public void myDataCardsOpenTheirScreens() {
        open(R.id.cardMyData, MyDataFragment.class);
        open(R.id.cvPersonalData, PersonalDataFragment.class);
        back();
        open(R.id.cvFamiliarGroup, FamiliarGroupFragment.class);
        back();
        open(R.id.cvLopd, LOPDFragment.class);
    }

    @Test
    public void personalDataSaveUpdatesServerAndStoredPatient() {
        View view = openPersonalData().requireView();
        // The expected values come from patient 1 on the server: the loaded mobile number, and the
        // second society box with its label and checked state.
        assertEquals("600111222", ((EditText) view.findViewById(R.id.etMobile)).getText().toString());
        CheckBox society = (CheckBox) ((LinearLayout) view.findViewById(R.id.llSocieties)).getChildAt(1);
        assertEquals("Aseguradora Norte", society.getText().toString());
        assertTrue(society.isChecked());
        ((EditText) view.findViewById(R.id.etAddress)).setText("Calle Nueva 5");
        ((EditText) view.findViewById(R.id.etLandline)).setText("910000000");
        // The data_updated dialog is the sync point. Only after it appears are the server and
        // stored-patient checks meaningful.
        view.findViewById(R.id.btnSave).performClick();
        AppDriver.waitUntil("updated dialog", () -> AppDriver.dialogTexts().contains(string(R.string.data_updated)));
        Patient onServer = api().getPatient(1L).blockingGet();
        assertEquals("Calle Nueva 5", onServer.getAddress());
        assertEquals("910000000", onServer.getLandline());
        // Shows that saving also replaced the patient kept in ServiceLocator, not only the copy on
        // the server.
        assertEquals("Calle Nueva 5", ServiceLocator.Companion.getInstance(main).getPatient().getAddress());
    }

    @Test
    public void personalDataBothPhonesBlankShowsErrorAndSendsNothing() {
        View view = openPersonalData().requireView();
        ((EditText) view.findViewById(R.id.etAddress)).setText("Calle Nueva 5");
        ((EditText) view.findViewById(R.id.etLandline)).setText("");
        ((EditText) view.findViewById(R.id.etMobile)).setText(" ");
        // The mobile field holds only a space, so the form_empty_phone message can only appear if
        // whitespace counts as blank.
        view.findViewById(R.id.btnSave).performClick();
        AppDriver.waitUntil("phone error", () -> AppDriver.dialogTexts().contains(string(R.string.form_empty_phone)));
        // Lets pending work finish first. An unchanged address on the server then means no update
        // was sent, rather than that a request was still in flight.
        AppDriver.settle();
        assertEquals("Calle Mayor 10, 2º B", api().getPatient(1L).blockingGet().getAddress());
    }

    private ChangePasswordFragment openChangePassword() {
        // btnChangePassword is on the personal-data screen, which is why the password tests call
        // openPersonalData first.
        return open(R.id.btnChangePassword, ChangePasswordFragment.class);
    }

    /**
     * Sets the current, new and repeated password and presses change. A second call on the same
     * view overwrites all three fields.
     */
    private void changePassword(View view, String current, String fresh, String repeat) {
        ((EditText) view.findViewById(R.id.etOldPass)).setText(current);
        ((EditText) view.findViewById(R.id.etNewPass)).setText(fresh);
        ((EditText) view.findViewById(R.id.etRepeatPass)).setText(repeat);
        view.findViewById(R.id.btnChangePass).performClick();
    }

    @Test
    public void changePasswordUpdatesServer() {
        openPersonalData();
        View view = openChangePassword().requireView();
        changePassword(view, AppDriver.PATIENT_PASSWORD, "nueva22", "nueva22");
        AppDriver.waitUntil("updated dialog", () -> AppDriver.dialogTexts().contains(string(R.string.data_updated)));
        // Getting patient 1 back from a sign-in with the new password proves the server stored it.
        Patient signedIn = api().loginPatient(AppDriver.PATIENT_EMAIL, "nueva22").blockingGet();
        assertEquals(Long.valueOf(1L), signedIn.getId());
    }

    @Test
    public void changePasswordWrongCurrentOrDifferentRepeatShowsItsMessage() {
        openPersonalData();
        View view = openChangePassword().requireView();
        // A wrong current password with a matching new pair must show old_pass_not_equals.
        changePassword(view, "wrong", "nueva22", "nueva22");
        AppDriver.waitUntil("current error", () -> AppDriver.dialogTexts().contains(string(R.string.old_pass_not_equals)));
        // The right current password with a new pair that differs in its last character must show
        // new_pass_not_equals instead.
        changePassword(view, AppDriver.PATIENT_PASSWORD, "nueva22", "nueva23");
        AppDriver.waitUntil("repeat error", () -> AppDriver.dialogTexts().contains(string(R.string.new_pass_not_equals)));
    }

    @Test
    public void dataProtectionShowsServerText() {
        open(R.id.cardMyData, MyDataFragment.class);
        WebView web = open(R.id.cvLopd, LOPDFragment.class).requireView().findViewById(R.id.wvLopd);
        // The text loads asynchronously. The Robolectric shadow's record of the last
        // loadDataWithBaseURL call stays null until the fragment has loaded the server's text.
        AppDriver.waitUntil("text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Protección de datos"));
        assertTrue(web.isShown());
    }

    @Test
    public void familyGroupSwipeDeleteAsksForConfirmation() {
        open(R.id.cardMyData, MyDataFragment.class);
        RecyclerView rows = open(R.id.cvFamiliarGroup, FamiliarGroupFragment.class).requireView().findViewById(R.id.rvFamiliar);
        assertEquals(13, rows.getAdapter().getItemCount());
        // The RecyclerView is not laid out here unless the test does it. Measuring it and laying
        // it out over 1080 by 1920 creates the row view holders; without that,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Presses delete on the second row.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        // ConfirmDialog is awaited as the nav host's top fragment, so its texts are read from its
        // view rather than from the dialog list.
        AppDriver.waitUntil("confirm dialog", () -> top() instanceof ConfirmDialog && top().getView() != null);
        assertTrue(AppDriver.texts(top().requireView()).contains(string(R.string.user_delete_text)));
    }
}
