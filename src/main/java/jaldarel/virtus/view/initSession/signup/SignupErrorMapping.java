package jaldarel.virtus.view.initSession.signup;

/**
 * Maps each SignUpStatus ordinal to a dense switch index starting at 1. Unlisted constants stay 0,
 * which would hit a switch's default. If the enum is reordered or extended, this table must still
 * cover every constant.
 */
public final class SignupErrorMapping {
    public static final int[] $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus = new int[SignUpViewModel.SignUpStatus.values().length];

    static {
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.EMAIL_INVALID.ordinal()] = 1;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.DNI_INVALID.ordinal()] = 2;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.DNI_KO_EMAIL_OK.ordinal()] = 3;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.DNI_OK_EMAIL_KO.ordinal()] = 4;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.ALREADY_EXISTS.ordinal()] = 5;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.EMPTY_FIELDS.ordinal()] = 6;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.EMPTY_PHONE.ordinal()] = 7;
        $SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[SignUpViewModel.SignUpStatus.POLICY.ordinal()] = 8;
    }
}
