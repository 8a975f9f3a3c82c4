/*
 * Wraps the action that leads from the personal-data screen to the change-password screen,
 * carrying no arguments.
 */
package jaldarel.virtus.view.myData;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jaldarel.virtus.R;

public class PersonalDataFragmentDirections {

  public static NavDirections actionPersonalDataFragmentToChangePasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_personalDataFragment_to_changePasswordFragment);
  }
}
