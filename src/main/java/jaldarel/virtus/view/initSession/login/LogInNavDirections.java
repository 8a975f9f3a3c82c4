/*
 * Builds argument-free navigation actions for the two moves out of the login screen: one to the
 * contact screen and one to the sign-up screen.
 */
package jaldarel.virtus.view.initSession.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jaldarel.virtus.R;

public class LogInNavDirections {
   public static NavDirections toContactDirections() {
      return new ActionOnlyNavDirections(R.id.action_loginFragment_to_contactFragment2);
   }

   public static NavDirections toSignUpDirections() {
      return new ActionOnlyNavDirections(R.id.action_loginFragment_to_signUpFragment);
   }
}
