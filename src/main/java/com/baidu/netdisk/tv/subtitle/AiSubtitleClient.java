/*
 * Client side of the AI subtitle request. It packs the arguments and a LiveResultReceiver into an
 * Intent and hands that Intent directly to a private AiSubtitleService, which unpacks it and
 * starts a job on the given executor. The caller gets the receiver's LiveData, which carries
 * whatever AiSubtitleResult is later sent back through that receiver.
 */
package com.baidu.netdisk.tv.subtitle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.baidu.netdisk.account.Evidence;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResult;
import com.torsavio.kotlin.service.LiveResultReceiver;
import com.torsavio.kotlin.service.Result;

public final class AiSubtitleClient implements IAiSubtitleService {

   private final Context mContext;
   private final AiSubtitleService aiSubtitleService;

   public AiSubtitleClient(Context context, JobExecutor jobExecutor) {
      mContext = context;
      aiSubtitleService = new AiSubtitleService(jobExecutor, context);
   }

   @Override
   public LiveData<Result<AiSubtitleResult>> requestAiSubtitle(Evidence evidence, String method, String fsid, String uk,
           String storeLang) {
      // The action string must match the case handled in AiSubtitleService.onHandle, or the Intent
      // is ignored.
      Intent intent = new Intent("com.baidu.netdisk.tv.subtitle.ACTION_REQUESTAISUBTITLE");
      LiveResultReceiver<AiSubtitleResult> resultReceiver = new LiveResultReceiver<AiSubtitleResult>() {
         @Override
         protected AiSubtitleResult getData(Bundle bundle) {
            // Setting the class loader lets the result Bundle unparcel AiSubtitleResult before it
            // is read under "com.torsavio.RESULT".
            bundle.setClassLoader(AiSubtitleResult.class.getClassLoader());
            return bundle.getParcelable("com.torsavio.RESULT");
         }
      };
      // Each extra key is a type prefix plus a name and must match the key read back in onHandle;
      // storeLang travels under the name "from".
      intent.putExtra("android.os.ResultReceiver" + "resultReceiver", resultReceiver);
      intent.putExtra("__com.baidu.netdisk.account.Evidence__" + "evidence", evidence);
      intent.putExtra("__java.lang.String__" + "method", method);
      intent.putExtra("__java.lang.String__" + "fsid", fsid);
      intent.putExtra("__java.lang.String__" + "uk", uk);
      intent.putExtra("__java.lang.String__" + "from", storeLang);
      // onHandle runs synchronously on the calling thread; any exception from it is dropped and
      // the LiveData is returned regardless.
      try {
         aiSubtitleService.onHandle(intent);
      } catch (Exception ignored) {
      }
      return (resultReceiver).asLiveData();
   }
}
