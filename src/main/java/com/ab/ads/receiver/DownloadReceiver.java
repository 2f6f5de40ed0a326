/*
 * Broadcast receiver tied to one DownloadService. When the intent's action matches a decoded
 * action name, it passes the download id extra to handleDownloadStatus, using 0 if the extra is
 * absent. Broadcasts with any other action are ignored.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.service.DownloadService;
import com.StringDecoder2;

public class DownloadReceiver extends BroadcastReceiver {

    private DownloadService service;

    public DownloadReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder2.decode(new byte[]{}, ""))) {
            service.handleDownloadStatus(intent.getLongExtra(StringDecoder2.decode(new byte[]{}, ""), 0L));
        }
    }
}
