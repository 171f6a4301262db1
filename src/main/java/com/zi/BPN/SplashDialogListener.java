/*
 * Handles a button press on a splash-screen dialog by dismissing it and then branching on the
 * stored session status: status zero either starts a usage upload or opens StartupActivity, while
 * any other status runs a session error task.
 */
package com.ZI.BPN;

import android.content.DialogInterface;
import android.content.Intent;

import com.ZI.BPN.pojos.CLIENT;
import com.ZI.BPN.utils.SessionPrefs;

class SplashDialogListener
    implements DialogInterface.OnClickListener
{

    final SplashScreenActivity activity;

    SplashDialogListener(SplashScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if(SessionPrefs.getSessionStatus(activity) == 0)
        {
            CLIENT client = SessionPrefs.getClient(activity);
            // Upload collected usage first when the client has usage collection enabled
            if(client != null && client.getUSAGE_COLLECTION() != null && client.getUSAGE_COLLECTION().equals("1") && activity.getUsageCount() > 0)
            {
                // Reached only when the client exists, its flag equals "1" and the usage count is
                // positive.
                activity.new UsageCollectionTask().execute();
            } else
            {
                activity.startActivity(new Intent(activity.context, StartupActivity.class));
                // Finishing removes the splash screen from the back stack, so Back from
                // StartupActivity does not return here.
                activity.finish();
            }
        } else
        {
            activity.new SessionErrorTask().execute("");
        }
    }
}
