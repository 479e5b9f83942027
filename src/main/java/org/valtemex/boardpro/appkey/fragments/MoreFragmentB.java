/*
 * Binds three buttons to helpers in RateUtils. Each one passes the host activity and the app's own
 * package name. The rate and feedback buttons make the same goToStore call, and share goes through
 * ShareApp. The fragment keeps no state, and each listener reads activity only when tapped.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.os.Bundle;
import android.view.View;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.helpers.RateUtils;

public class MoreFragmentB extends BBaseFragment {

    public static MoreFragmentB newInstance() {
        Bundle args = new Bundle();
        MoreFragmentB fragment = new MoreFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_more;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageName gives this app's own identifier, so no store id has to be written
                // into the code.
                RateUtils.goToStore(activity, activity.getPackageName());
            }
        });

        view.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateUtils.ShareApp(activity, activity.getPackageName());
            }
        });

        view.findViewById(R.id.bt_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateUtils.goToStore(activity, activity.getPackageName());

            }
        });
    }
}
