/*
 * Builds argument-free navigation directions for the three actions leading from the data hub
 * screen. Each method wraps one action id in an ActionOnlyNavDirections, which a nav controller
 * can navigate with directly.
 */
package jaldarel.virtus.view.myData;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jaldarel.virtus.R;

public class MyDataFragmentDirections {

  public static NavDirections actionMyDataFragmentToPersonalDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_myDataFragment_to_personalDataFragment);
  }

  public static NavDirections actionMyDataFragmentToFamiliarGroupFragment() {
    return new ActionOnlyNavDirections(R.id.action_myDataFragment_to_familiarGroupFragment);
  }

  public static NavDirections actionMyDataFragmentToLOPDFragment() {
    return new ActionOnlyNavDirections(R.id.action_myDataFragment_to_LOPDFragment);
  }
}
