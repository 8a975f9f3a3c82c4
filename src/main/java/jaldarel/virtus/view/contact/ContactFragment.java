/*
 * Backs a contact screen whose buttons and labels open email, phone dialing, map, web and social
 * pages through system intents. onViewCreated looks up each view through getCachedView and
 * attaches a listener. Several listeners wrap a FunctionReference subclass in
 * FunctionClickListener; each reference calls a public static relay, which forwards to a private
 * action method. Dialing goes through a CALL_PHONE check: the launcher registered in the
 * constructor delivers the answer, a refusal sets callPhoneRefused, and later taps read that flag
 * to choose between a new request and the system settings screen. The view cache is emptied in
 * onDestroyView.
 */
package jaldarel.virtus.view.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;

import java.util.HashMap;

public final class ContactFragment extends BaseFragment {
    /**
     * Assigned in the constructor, because result launchers must be registered before the fragment
     * is created; launching it asks for one permission and reports to the callback registered
     * there.
     */
    private ActivityResultLauncher<String> permissionLauncher;
    /**
     * Set to true only after a denied request and never reset in this class. With the rationale
     * check it separates a permanent refusal from a first request, since the rationale is also
     * false before any request has been made.
     */
    private boolean callPhoneRefused;
    /**
     * Maps a boxed view id to the view found under the current root; created lazily in
     * getCachedView and emptied when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Forwards to the private sendEmail; the reference classes reach the actions through these
     * relays, using the fragment they were bound to.
     */
    public static final void emailClicked(ContactFragment contactFragment, View view) {
        contactFragment.sendEmail(view);
    }

    /**
     * Called by the permission callback once CALL_PHONE is granted, so dialing follows the grant
     * at once.
     */
    public static final void onCallPermissionResult(ContactFragment contactFragment) {
        contactFragment.dialContactPhone();
    }

    /**
     * Function object of arity one with this fragment as receiver; the name and signature passed
     * to super describe onTapPhone, while invoke casts its argument to View and goes through
     * phoneClicked.
     */
    final class PhoneTapReference extends FunctionReference implements Function1 {
        PhoneTapReference(ContactFragment contactFragment) {
            super(1, contactFragment, ContactFragment.class, "onTapPhone", "onTapPhone(Landroid/view/View;)V", 0);
        }

        @Override
        public Unit invoke(Object view) {
            // FunctionClickListener passes the clicked view here; any other argument type would
            // throw ClassCastException on this cast.
            handle((View) view);
            return Unit.INSTANCE;
        }

        public final void handle(View view) {
            // receiver is the fragment given to the constructor, so this cast holds.
            ContactFragment.phoneClicked((ContactFragment) this.receiver, view);
        }
    }

    /**
     * Shows a chooser, titled by the send_email string, over apps that handle SENDTO for a mailto
     * address.
     */
    private final void sendEmail(View view) {
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setData(Uri.parse("mailto:" + getString(R.string.contact_info_email)));
        // Wrapping the intent in a chooser makes the user pick an app each time instead of using a
        // saved default.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
    }

    private final void dialContactPhone() {
        // DIAL fills in the number in the dialer without placing the call, so this step needs no
        // permission of its own.
        startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getString(R.string.contact_info_phone))));
    }

    /**
     * Target named by PhoneTapReference; every tap starts the permission flow rather than dialing
     * directly.
     */
    private final void onTapPhone(View view) {
        requestCallPhone();
    }

    /**
     * Picks between a deep link into the installed Facebook app and the web page, based on the
     * app's version code. getPackageInfo throws NameNotFoundException when the package is absent,
     * and the catch then opens the web page instead.
     */
    private final void goToFacebook(View view) {
        try {
            Context context = requireContext();
            Context appContext = context.getApplicationContext();
            PackageInfo appPackageInfo = appContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Reads longVersionCode on newer platforms and the int versionCode on older ones, so
            // the comparison below works on both.
            long longVersionCode = PackageInfoCompat.getLongVersionCode(appPackageInfo);
            Intent intent;
            // Open the page inside the Facebook app when a recent enough version is installed
            if (longVersionCode >= 3002850 && "https://www.facebook.com/ExamplePage".length() != 0) {
                Uri facebookAppUri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage");
                intent = new Intent("android.intent.action.VIEW", facebookAppUri);
            } else {
                Uri facebookPageUri = Uri.parse("https://www.facebook.com/ExamplePage");
                intent = new Intent("android.intent.action.VIEW", facebookPageUri);
            }
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package is not installed; the https page opens in whatever app
            // handles web links.
            Uri facebookPageUri = Uri.parse("https://www.facebook.com/ExamplePage");
            startActivity(new Intent("android.intent.action.VIEW", facebookPageUri));
        }
    }

    /**
     * Builds a geo Uri centered on the coordinates, with a query that drops a pin labelled by the
     * address. For example, 1.5, 2.0 and "Main St" give geo:1.5,2.0?q=1.5,2.0(Main St).
     */
    private final void openMap(String addressString, double latitude, double longitude) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + addressString + ")");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // resolveActivity returns null when no installed app handles the geo Uri, and the tap then
        // does nothing instead of throwing.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Tries the app's user deep link first. startActivity throws ActivityNotFoundException when
     * nothing handles the twitter scheme, and the catch falls back to the web profile.
     */
    private final void goToTwitter(View view) {
        try {
            Uri twitter = Uri.parse("twitter://user?screen_name=example_page");
            startActivity(new Intent("android.intent.action.VIEW", twitter));
        } catch (Exception e) {
            Uri twitterPage = Uri.parse("https://twitter.com/#!/example_page");
            startActivity(new Intent("android.intent.action.VIEW", twitterPage));
        }
    }

    /**
     * Example trace: on the first tap without a grant, callPhoneRefused is false and the request
     * runs; after a denial the flag is true, and if the rationale is then false the settings
     * screen opens instead.
     */
    private final void requestCallPhone() {
        int permissionState = ContextCompat.checkSelfPermission(requireContext(), "android.permission.CALL_PHONE");
        // When the permission is already held, the dial
        // intent starts right away and no request is made.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            dialContactPhone();
            return;
        }
        // Once refused, the system shows a rationale while it would still ask; when it no longer
        // does, the refusal is for good and the user is sent to this app's details screen in
        // system settings instead of a request that fails at once. Other cases reach the launcher.
        boolean callPhoneDeniedForever = this.callPhoneRefused && !shouldShowRequestPermissionRationale("android.permission.CALL_PHONE");
        if (callPhoneDeniedForever) {
            Intent permissionSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            permissionSettings.addCategory("android.intent.category.DEFAULT");
            // Data of the form package:<name> selects which app's details screen opens.
            permissionSettings.setData(Uri.parse("package:jaldarel.virtus"));
            startActivity(permissionSettings);
            return;
        }
        // The outcome arrives asynchronously in the callback registered in the constructor;
        // nothing in this method runs after the launch.
        permissionLauncher.launch("android.permission.CALL_PHONE");
    }

    private final void openUrl(String urlString) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlString));
        startActivity(intent);
    }

    /**
     * Relay used by TwitterReference to reach the private goToTwitter.
     */
    public static final void twitterClicked(ContactFragment contactFragment, View view) {
        contactFragment.goToTwitter(view);
    }

    /**
     * Relay used by PhoneTapReference; it starts the same permission flow as a direct call to
     * onTapPhone.
     */
    public static final void phoneClicked(ContactFragment contactFragment, View view) {
        contactFragment.onTapPhone(view);
    }

    /**
     * Same pattern as PhoneTapReference, bound to sendEmail and routed through emailClicked.
     */
    final class SendEmailReference extends FunctionReference implements Function1 {
        SendEmailReference(ContactFragment contactFragment) {
            super(1, contactFragment, ContactFragment.class, "sendEmail", "sendEmail(Landroid/view/View;)V", 0);
        }

        @Override
        public Unit invoke(Object view) {
            handle((View) view);
            return Unit.INSTANCE;
        }

        public final void handle(View view) {
            ContactFragment.emailClicked((ContactFragment) this.receiver, view);
        }
    }

    /**
     * Relay used by the web listeners, which pass the resolved URL string rather than a view.
     */
    public static final void webClicked(ContactFragment contactFragment, String url) {
        contactFragment.openUrl(url);
    }

    /**
     * Relay used by the four address listeners, each passing an address string and fixed
     * coordinates.
     */
    public static final void mapClicked(ContactFragment contactFragment, String address, double latitude, double longitude) {
        contactFragment.openMap(address, latitude, longitude);
    }

    /**
     * Same pattern as PhoneTapReference, bound to goToTwitter and routed through twitterClicked.
     */
    final class TwitterReference extends FunctionReference implements Function1 {
        TwitterReference(ContactFragment contactFragment) {
            super(1, contactFragment, ContactFragment.class, "goToTwitter", "goToTwitter(Landroid/view/View;)V", 0);
        }

        @Override
        public Unit invoke(Object view) {
            handle((View) view);
            return Unit.INSTANCE;
        }

        public final void handle(View view) {
            ContactFragment.twitterClicked((ContactFragment) this.receiver, view);
        }
    }

    /**
     * Used by the permission callback after a denial, through the inherited showMessageDialog.
     */
    public static final void showPermissionDenied(ContactFragment contactFragment, String title, String message) {
        contactFragment.showMessageDialog(title, message);
    }

    /**
     * Same pattern as PhoneTapReference, bound to goToFacebook and routed through facebookClicked.
     */
    final class FacebookReference extends FunctionReference implements Function1 {
        FacebookReference(ContactFragment contactFragment) {
            super(1, contactFragment, ContactFragment.class, "goToFacebook", "goToFacebook(Landroid/view/View;)V", 0);
        }

        @Override
        public Unit invoke(Object view) {
            handle((View) view);
            return Unit.INSTANCE;
        }

        public final void handle(View view) {
            ContactFragment.facebookClicked((ContactFragment) this.receiver, view);
        }
    }

    public static final void facebookClicked(ContactFragment contactFragment, View view) {
        contactFragment.goToFacebook(view);
    }

    /**
     * Registers the CALL_PHONE request launcher during construction, a point at which registration
     * is allowed.
     */
    public ContactFragment() {
        ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean granted) {
                handlePermissionResult(granted.booleanValue());
            }

            public final void handlePermissionResult(boolean granted) {
                if (!granted) {
                    // Recorded before the dialog is shown, so the next tap can tell a permanent
                    // refusal from a first request.
                    ContactFragment.this.callPhoneRefused = true;
                    String permissionTitle = ContactFragment.this.getString(R.string.permission_required);
                    String permissionMessage = ContactFragment.this.getString(R.string.phone_permission);
                    ContactFragment.showPermissionDenied(ContactFragment.this, permissionTitle, permissionMessage);
                    return;
                }
                // On a grant, dials at once, completing the tap that started the request.
                ContactFragment.onCallPermissionResult(ContactFragment.this);
            }
        });
        this.permissionLauncher = launcher;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views so none from the destroyed hierarchy is reused; after
        // re-creation, each view is looked up afresh.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up views by id once and keeps them for later calls
    public View getCachedView(int id) {
        // Created on first use, which is why clearViewCache checks for a null map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A miss, including a null stored by an earlier failed lookup, searches the root again;
        // findViewById may return null, which is stored and returned.
        if (view == null) {
            View rootView = getView();
            // getView is null before the view exists or after it is destroyed, so null is returned
            // and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);
        // The casts assume each id names a view of the stated type; every lookup is null-checked,
        // so a layout without one of these ids leaves that control without a listener.
        AppCompatImageButton callBtn = (AppCompatImageButton) getCachedView(ViewIds.contactCallButton);
        if (callBtn != null) {
            callBtn.setOnClickListener(new FunctionClickListener(new PhoneTapReference(this)));
        }
        AppCompatImageButton mailBtn = (AppCompatImageButton) getCachedView(ViewIds.contactMailButton);
        if (mailBtn != null) {
            mailBtn.setOnClickListener(new FunctionClickListener(new SendEmailReference(this)));
        }
        AppCompatImageView location1 = (AppCompatImageView) getCachedView(ViewIds.contactAddress1Icon);
        if (location1 != null) {
            // The icon and the text of each address share one target, so tapping either opens the
            // same map pin.
            location1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String address = ContactFragment.this.getString(R.string.contact_address1);
                    // The coordinates are fixed literals; only the pin label comes from the
                    // contact_address1 string.
                    ContactFragment.mapClicked(ContactFragment.this, address, 40.48835822932323d, -3.3570752675621915d);
                }
            });
        }
        AppCompatTextView location1Text = (AppCompatTextView) getCachedView(ViewIds.contactAddress1Text);
        if (location1Text != null) {
            location1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String address = ContactFragment.this.getString(R.string.contact_address1);
                    ContactFragment.mapClicked(ContactFragment.this, address, 40.48835822932323d, -3.3570752675621915d);
                }
            });
        }
        AppCompatImageView location2 = (AppCompatImageView) getCachedView(ViewIds.contactAddress2Icon);
        if (location2 != null) {
            location2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String address = ContactFragment.this.getString(R.string.contact_address2);
                    ContactFragment.mapClicked(ContactFragment.this, address, 40.488106298534746d, -3.357669376842164d);
                }
            });
        }
        AppCompatTextView location2Text = (AppCompatTextView) getCachedView(ViewIds.contactAddress2Text);
        if (location2Text != null) {
            location2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String address = ContactFragment.this.getString(R.string.contact_address2);
                    ContactFragment.mapClicked(ContactFragment.this, address, 40.488106298534746d, -3.357669376842164d);
                }
            });
        }
        // The web icon and its label both open contact_info_web1 through openUrl.
        AppCompatImageView site1 = (AppCompatImageView) getCachedView(ViewIds.contactWeb1Icon);
        if (site1 != null) {
            site1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String url = ContactFragment.this.getString(R.string.contact_info_web1);
                    ContactFragment.webClicked(ContactFragment.this, url);
                }
            });
        }
        AppCompatTextView site1Text = (AppCompatTextView) getCachedView(ViewIds.contactWeb1Text);
        if (site1Text != null) {
            site1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String url = ContactFragment.this.getString(R.string.contact_info_web1);
                    ContactFragment.webClicked(ContactFragment.this, url);
                }
            });
        }
        AppCompatImageView site2 = (AppCompatImageView) getCachedView(ViewIds.contactWeb2Icon);
        if (site2 != null) {
            site2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String url = ContactFragment.this.getString(R.string.contact_info_web2);
                    ContactFragment.webClicked(ContactFragment.this, url);
                }
            });
        }
        AppCompatTextView site2Text = (AppCompatTextView) getCachedView(ViewIds.contactWeb2Text);
        if (site2Text != null) {
            site2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String url = ContactFragment.this.getString(R.string.contact_info_web2);
                    ContactFragment.webClicked(ContactFragment.this, url);
                }
            });
        }
        // The social buttons use the reference-plus-FunctionClickListener route, like the call and
        // mail buttons.
        AppCompatImageButton rrssTwitterBtn = (AppCompatImageButton) getCachedView(ViewIds.twitterButton);
        if (rrssTwitterBtn != null) {
            rrssTwitterBtn.setOnClickListener(new FunctionClickListener(new TwitterReference(this)));
        }
        AppCompatImageButton rrssFacebookBtn = (AppCompatImageButton) getCachedView(ViewIds.facebookButton);
        if (rrssFacebookBtn != null) {
            rrssFacebookBtn.setOnClickListener(new FunctionClickListener(new FacebookReference(this)));
        }
    }
}
