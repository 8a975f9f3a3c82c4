/*
 * Builds the home screen's behavior once the host activity exists: each menu card gets a
 * navigation action through AppNavigator, and a stored non-zero doctor_id then switches the screen
 * to a doctor variant. The results card opens a bottom sheet that leads either to the user's own
 * results, using the stored patient DNI and results password, or to a dialog where a DNI and
 * password are typed. Scrolling animates the header labels away and back, and the logout card
 * clears the ServiceLocator store and restarts at InitSessionActivity. Views are looked up through
 * a cache that lives only as long as the fragment's view.
 */
package jaldarel.virtus.view.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.view.initSession.InitSessionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class HomeFragment extends BaseFragment {
   /**
    * Maps a view id to the view found under the fragment's root. It is created on the first
    * findCachedView call and emptied in onDestroyView, so no entry outlives the hierarchy it came
    * from.
    */
   private HashMap viewCache;

   /**
    * These static forwarders let the anonymous listeners and lambdas below reach private behavior;
    * each only calls the matching instance method on the fragment it is given.
    */
   public static final void showHeaderTextsOnScroll(HomeFragment fragment) {
      fragment.showHeaderTexts();
   }

   public static final void hideHeaderTextsOnScroll(HomeFragment fragment) {
      fragment.hideHeaderTexts();
   }

   public static final void openSelectorBottomSheet(HomeFragment fragment, View view) {
      fragment.showSelectorBottomSheet(view);
   }

   public static final void openMyResults(HomeFragment fragment) {
      fragment.navigateToResults();
   }

   public static final void openOtherResults(HomeFragment fragment) {
      fragment.promptResultsAccess();
   }

   public static final void confirmLogoutAction(HomeFragment fragment) {
      fragment.confirmLogout();
   }

   /**
    * Shrinks both header labels to nothing while fading them out over 400 ms. The six-argument
    * ScaleAnimation takes its pivot in pixels, here x 0 and y 0.5, so the text collapses toward
    * its top-left corner.
    */
   private final void hideHeaderTexts() {
      AnimationSet animationSet = new AnimationSet(true);
      // Without fill-after the labels would snap back to full size and opacity as soon as the
      // animation ended.
      animationSet.setFillAfter(true);
      animationSet.setDuration(400L);
      animationSet.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F));
      animationSet.addAnimation(new AlphaAnimation(1.0F, 0.0F));
      // Both labels share one animation set so they move together; a null lookup, as when the
      // fragment has no view, just skips that label.
      AppCompatTextView label = (AppCompatTextView)this.findCachedView(ViewIds.tvHeaderTitle);
      if (label != null) {
         label.startAnimation(animationSet);
      }

      label = (AppCompatTextView)this.findCachedView(ViewIds.tvHeaderSubtitle);
      if (label != null) {
         label.startAnimation(animationSet);
      }

   }

   /**
    * Opens the signed-in patient's own results, taking the DNI from the stored "patient" object
    * and the password from "results_pass". Example: a DNI with a non-empty password goes straight
    * to the results finder; a DNI with password "" opens the results dialog with its DNI field
    * hidden; no stored patient or a null DNI shows an info message instead.
    */
   private final void navigateToResults() {
      ServiceLocator.AppServices services = ServiceLocator.Companion;
      Context context = this.requireContext();
      Patient patient = services.getInstance(context).getObject("patient", Patient.class);
      String dni;
      if (patient != null) {
         dni = patient.getDni();
      } else {
         dni = null;
      }

      services = ServiceLocator.Companion;
      context = this.requireContext();
      String resultsPass = services.getInstance(context).getString("results_pass");
      if (dni != null) {
         boolean hasPass;
         if (resultsPass.length() > 0) {
            hasPass = true;
         } else {
            hasPass = false;
         }

         if (hasPass) {
            AppNavigator.instance.navigateToResultsFinder(FragmentKt.findNavController(this), dni, resultsPass);
         } else {
            this.showResultsDialog(dni);
         }
      } else {
         String title = this.getString(R.string.info);
         String message = this.getString(R.string.cannot_access_dni);
         this.showMessageDialog(title, message);
      }

   }

   /**
    * Passing null makes the results dialog show its DNI field, so results are looked up for
    * whatever DNI the user types.
    */
   private final void promptResultsAccess() {
      this.showResultsDialog(null);
   }

   /**
    * Chooses between the patient and doctor variants of the screen; a stored doctor_id other than
    * 0 selects the doctor one, which rewrites the appointment card and hides the patient-only
    * cards.
    */
   private final void configureDoctorCards() {
      // The results card shows for patients; the doctor branch below hides it.
      CardView card = (CardView)this.findCachedView(ViewIds.cardResults);
      if (card != null) {
         ViewUtils.visible(card);
      }

      ServiceLocator.AppServices services = ServiceLocator.Companion;
      Context context = this.requireContext();
      if (services.getInstance(context).getLong("doctor_id") != 0L) {
         AppCompatTextView subtitle = (AppCompatTextView)this.findCachedView(ViewIds.tvAppointmentSubtitle);
         if (subtitle != null) {
            subtitle.setText(this.getString(R.string.doctor_appointment_subtitle));
         }

         // Replaces the on-site appointment listener set in setupClickListeners, so doctors land
         // on their own appointments list instead.
         CardView appointmentCard = (CardView)this.findCachedView(ViewIds.cardAppointment);
         if (appointmentCard != null) {
            appointmentCard.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  AppNavigator.instance.navigateToDoctorAppointments(FragmentKt.findNavController(HomeFragment.this));
               }
            });
         }

         // Of the cards wired in setupClickListeners, only appointment, contact and logout are
         // left untouched by the hiding below.
         card = (CardView)this.findCachedView(ViewIds.cardMyAppointments);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardClinicalReports);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardEHealth);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardVirtusCard);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardWallet);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardInfo);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardMyData);
         if (card != null) {
            ViewUtils.gone(card);
         }

         card = (CardView)this.findCachedView(ViewIds.cardResults);
         if (card != null) {
            ViewUtils.gone(card);
         }

      }
   }

   /**
    * Gives each menu card its action. Each listener resolves the NavController at click time
    * rather than holding one, and a card whose lookup returns null simply gets no listener.
    */
   private final void setupClickListeners() {
      CardView card = (CardView)this.findCachedView(ViewIds.cardMyAppointments);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToMyAppointments(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardAppointment);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToOnSiteAppointment(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardClinicalReports);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToClinicalReports(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      // The results card opens a choice rather than navigating: a Kotlin lambda wrapped in
      // FunctionClickListener forwards the clicked view to the bottom sheet opener.
      card = (CardView)this.findCachedView(ViewIds.cardResults);
      if (card != null) {
         Function1<View, Unit> selectorOpener = clicked -> {
            HomeFragment.openSelectorBottomSheet(this, clicked);
            return Unit.INSTANCE;
         };
         card.setOnClickListener(new FunctionClickListener(selectorOpener));
      }

      card = (CardView)this.findCachedView(ViewIds.cardEHealth);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToEHealth(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardVirtusCard);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToVirtusCard(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardWallet);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToWallet(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardInfo);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToInfo(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardMyData);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToMyData(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      card = (CardView)this.findCachedView(ViewIds.cardContact);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AppNavigator.instance.navigateToContact(FragmentKt.findNavController(HomeFragment.this));
            }
         });
      }

      // Logout does not clear the session on click; it first asks for confirmation.
      card = (CardView)this.findCachedView(ViewIds.cardLogout);
      if (card != null) {
         card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               HomeFragment.confirmLogoutAction(HomeFragment.this);
            }
         });
      }

      // Example: moving from 0 to 12 hides the labels once; a later move from 12 to 40 does
      // nothing because oldScrollY is not 0; returning to 0 shows them. The show call runs on
      // every event with scrollY at or below 0, not only on arrival there.
      NestedScrollView scrollView = (NestedScrollView)this.findCachedView(ViewIds.homeScrollView);
      if (scrollView != null) {
         scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
               // Labels come back at the top and hide as soon as scrolling leaves it
               if (scrollY <= 0) {
                  HomeFragment.showHeaderTextsOnScroll(HomeFragment.this);
               } else if (oldScrollY == 0) {
                  HomeFragment.hideHeaderTextsOnScroll(HomeFragment.this);
               }

            }
         });
      }

   }

   /**
    * Builds a dialog asking for the results password, and also for a DNI when dni is null, then
    * opens the results finder with the values. The dialog layout must contain etDni, etPass,
    * btnCancel and btnAccept, since all four lookups are used directly.
    */
   private final void showResultsDialog(final String dni) {
      final Dialog dialog = new Dialog(this.requireContext(), R.style.Theme_Dialog);
      dialog.setContentView(R.layout.dialog_results_confirmation);
      final AppCompatEditText dniEdit = (AppCompatEditText)dialog.findViewById(R.id.etDni);
      final AppCompatEditText passEdit = (AppCompatEditText)dialog.findViewById(R.id.etPass);
      Button cancelButton = (MaterialButton)dialog.findViewById(R.id.btnCancel);
      Button acceptButton = (MaterialButton)dialog.findViewById(R.id.btnAccept);
      boolean dniMissing;
      if (dni == null) {
         dniMissing = true;
      } else {
         dniMissing = false;
      }

      // The DNI field is only asked for when no DNI is known
      int visibility;
      if (dniMissing) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      dniEdit.setVisibility(visibility);
      cancelButton.setOnClickListener(new DismissClickListener(dialog));
      acceptButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // A typed DNI is checked only when none was passed in; an empty field gets an error
            // and the dialog stays open.
            if (dni == null) {
               CharSequence dniText = dniEdit.getText();
               boolean dniEmpty;
               // Only a present, zero-length text counts as empty; a null text passes this check.
               if (dniText != null && dniText.length() == 0) {
                  dniEmpty = true;
               } else {
                  dniEmpty = false;
               }

               if (dniEmpty) {
                  dniEdit.setError(HomeFragment.this.getString(R.string.fill));
                  return;
               }
            }

            CharSequence passText = passEdit.getText();
            boolean passEmpty;
            if (passText != null && passText.length() == 0) {
               passEmpty = true;
            } else {
               passEmpty = false;
            }

            // The dialog closes only after both checks pass, so an error leaves the user's input
            // in place.
            if (passEmpty) {
               passEdit.setError(HomeFragment.this.getString(R.string.fill));
            } else {
               dialog.dismiss();
               AppNavigator navigator = AppNavigator.instance;
               NavController navController = FragmentKt.findNavController(HomeFragment.this);
               String dniValue;
               // A passed-in dni wins; the hidden DNI field is read only when the dialog was
               // opened without one.
               if (dni != null) {
                  dniValue = dni;
               } else {
                  dniValue = String.valueOf(dniEdit.getText());
               }
               navigator.navigateToResultsFinder(navController, dniValue, String.valueOf(passEdit.getText()));
            }
         }
      });
      dialog.show();
   }

   /**
    * Shows a confirmation dialog built by DialogHelper with logout and cancel labels. The callback
    * passed after the logout label dismisses the dialog it receives, wipes the ServiceLocator
    * store, finishes the host activity and starts InitSessionActivity.
    */
   private final void confirmLogout() {
      DialogHelper dialogHelper = DialogHelper.INSTANCE;
      FragmentActivity activity = this.requireActivity();
      String title = this.getString(R.string.logout);
      String message = this.getString(R.string.logout_confirm);
      String positiveText = this.getString(R.string.logout);
      dialogHelper.createDialog(activity, title, message, positiveText, dialog -> {
         dialog.dismiss();
         ServiceLocator.AppServices services = ServiceLocator.Companion;
         Context context = this.requireContext();
         // Clearing first means the next session starts without the old patient, doctor_id or
         // results_pass values read elsewhere in this class.
         services.getInstance(context).clear();
         // finish only schedules the activity's end, so requireActivity still returns it for the
         // startActivity call just after.
         this.requireActivity().finish();
         this.startActivity(new Intent(this.requireActivity(), InitSessionActivity.class));
         return Unit.INSTANCE;
      }, this.getString(R.string.cancel), null).show();
   }

   /**
    * Reverse of hideHeaderTexts, but shorter at 300 ms. It grows from the left edge at mid height.
    */
   private final void showHeaderTexts() {
      AnimationSet animationSet = new AnimationSet(true);
      // Fill-after keeps the labels at full size and opacity, replacing the collapsed end state
      // that hideHeaderTexts leaves.
      animationSet.setFillAfter(true);
      animationSet.setDuration(300L);
      animationSet.addAnimation(new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.5F));
      animationSet.addAnimation(new AlphaAnimation(0.0F, 1.0F));
      AppCompatTextView label = (AppCompatTextView)this.findCachedView(ViewIds.tvHeaderTitle);
      if (label != null) {
         label.startAnimation(animationSet);
      }

      label = (AppCompatTextView)this.findCachedView(ViewIds.tvHeaderSubtitle);
      if (label != null) {
         label.startAnimation(animationSet);
      }

   }

   /**
    * Offers own results or other results in a bottom sheet. Each choice dismisses the sheet before
    * starting its flow, so the sheet does not stay open beneath the next dialog or screen; a row
    * missing from the layout just gets no listener.
    */
   private final void showSelectorBottomSheet(View view) {
      final BottomSheetDialog bottomSheet = new BottomSheetDialog(this.requireContext());
      bottomSheet.setContentView(R.layout.layout_selector_bottom_sheet);
      final LinearLayout myResultsLayout = (LinearLayout)bottomSheet.findViewById(R.id.myResultsLayout);
      final LinearLayout otherResultsLayout = (LinearLayout)bottomSheet.findViewById(R.id.otherResultsLayout);
      if (myResultsLayout != null) {
         myResultsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               bottomSheet.dismiss();
               HomeFragment.openMyResults(HomeFragment.this);
            }
         });
      }

      if (otherResultsLayout != null) {
         otherResultsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               bottomSheet.dismiss();
               HomeFragment.openOtherResults(HomeFragment.this);
            }
         });
      }

      bottomSheet.show();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The cached views belong to the hierarchy being destroyed; without clearing, findCachedView
      // would keep returning them after the view is recreated instead of the new ones.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_home;
   }

   // Looks a view up once and keeps it for later calls
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      // On a miss the view is fetched from the root. With no view yet, or after destruction, null
      // is returned and nothing is cached. A null from findViewById is stored, but get returns
      // null for it as well, so the next call looks it up again.
      if (cached == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         cached = root.findViewById(id);
         this.viewCache.put(id, cached);
      }

      return cached;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // setupClickListeners must run before configureDoctorCards; in the other order the on-site
      // appointment listener would overwrite the doctor one, and doctors would reach the patient
      // appointment flow.
      this.setupClickListeners();
      this.configureDoctorCards();
   }
}
