package com.selravia.photo.phone.dialer.helpers;

import android.app.Activity;
import android.content.Context;

import com.selravia.photo.phone.dialer.R;

public class ActivityTransitions {

    // 1 slides the new screen in from the right, 2 from the left; other values do nothing.
    public static void overridePendingTransition(Context context, int screenTransitionType) {
        // The context must be an Activity: types 1 and 2 cast it and throw ClassCastException
        // otherwise, while other types never touch it.
        switch (screenTransitionType) {
            case 1:
                ((Activity) context)
                        .overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case 2:
                ((Activity) context)
                        .overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
        }
    }
}
