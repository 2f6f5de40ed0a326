/*
 * When the broadcast action matches a decoded action name, the receiver takes the text after the
 * last separator in the intent's data string as a package name and starts that package's launch
 * activity.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.StringDecoder2;

public class InstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(StringDecoder2.decode(new byte[]{}, ""))){
            // If the separator is absent, lastIndexOf gives -1, the start index becomes 0, and the
            // whole data string is used as the package name.
            String pkg=intent.getDataString().substring(intent.getDataString().lastIndexOf(StringDecoder2.decode(new byte[]{}, ""))+1,intent.getDataString().length());
            Intent launchIntent=context.getPackageManager().getLaunchIntentForPackage(pkg);
            // packages without a launcher activity have no launch intent
            if(launchIntent!=null){
                context.startActivity(launchIntent);
            }
        }
    }
}
