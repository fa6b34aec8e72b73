/*
 * Packs many small deferred jobs into one Runnable: taskId picks the job, and target and argument
 * carry its two inputs, cast to whatever types that job expects. The jobs cover pending view
 * entries, update install and error toasts, a reentrancy guard, provider storage, thread setup,
 * Firebase App Check calls, future completion, license and OCR pattern loading, and dashcam
 * encryption. Jobs 13, 17 and 19 work on the calling thread and then post a follow-up to the main
 * thread, as task 14, a BooleanNotifier, or task 20.
 */
package app.compat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obmedor.plus.camara.ServicioCamara;
import com.obmedor.plus.licencia.Licencia;
import com.obmedor.plus.ocr.MotorOCR;
import com.diberplus.app.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class TaskDispatcher implements Runnable {
   /**
    * Selects the branch run() takes; ids 0 to 19 have their own case, and any other id reaches the
    * default toast branch.
    */
   public final int taskId;
   public final Object target;
   public final Object argument;

   /**
    * Always builds task 0 with the list as target and the entry as argument; the marker is not
    * stored.
    */
   public TaskDispatcher(ArrayList pending, PendingView pendingView, TaskMarker marker) {
      this.taskId = 0;
      this.target = pending;
      this.argument = pendingView;
   }

   /**
    * The objects passed must match the casts in the chosen case, or run() throws
    * ClassCastException.
    */
   public TaskDispatcher(int taskId, Object target, Object argument) {
      this.taskId = taskId;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Always builds task 10; the bounds object is not stored, only the view and rectangle.
    */
   public TaskDispatcher(ViewBounds bounds, View view, Rect rect) {
      this.taskId = 10;
      this.target = view;
      this.argument = rect;
   }

   @Override
   public final void run() {

      // Arrow cases do not fall through, so the return statements only end run() early.
      switch (this.taskId) {
         case 0 ->
         {
            ArrayList pending = (ArrayList)this.target;
            PendingView pendingView = (PendingView)this.argument;
            // The contains check makes a repeat run a no-op once the entry has been removed, so
            // the index is applied at most once.
            if (pending.contains(pendingView)) {
               pending.remove(pendingView);
               View view = pendingView.holder.mView;
               int index = pendingView.index;
               // Calling getClass() only forces a NullPointerException if the view is null; the
               // same idiom recurs below.
               view.getClass();
               IntArraySource.apply(view, index);
            }

            return;
         }
         case 1 ->
         {
            UpdateManager updateManager = (UpdateManager) target;
            updateManager.install((File) argument);
         }
         case 2 ->
         {
            UpdateManager updateManager = (UpdateManager) target;
            Exception e = (Exception) argument;
            Context ctx = updateManager.context;
            String msg = e.getMessage();
            // A null exception message is replaced by a fixed fallback text before it is formatted
            // into the error string.
            if (msg == null) msg = "error desconocido";
            Toast.makeText(ctx, ctx.getString(R.string.actualizacion_error_fmt, msg), Toast.LENGTH_LONG).show();
         }
         case 3 ->
         {
            ReentrantGuard reentrantGuard = (ReentrantGuard) target;
            Runnable runnable = (Runnable) argument;
            // The finally block releases the guard even when the runnable throws, so the guard is
            // not left held.
            try {
                runnable.run();
            } finally {
                reentrantGuard.release();
            }
         }
         case 4 ->
         {
            Logger logger;
            ProviderHolder holder = (ProviderHolder) target;
            ValueProvider provider = (ValueProvider) argument;
            // Only the first provider is stored; later calls only log a warning. The check and the
            // store are made under one lock, so only one caller receives the logger.
            synchronized (holder) {
               if (holder.value == ProviderHolder.UNSET) {
                  logger = holder.logger;
                  holder.logger = null;
                  holder.value = provider;

                  // Throws NullPointerException if no logger was present when the first provider
                  // was stored.
                  logger.getClass();
               } else {
                  Logger.warn("provide() can be called only once.");
               }
            }
            return;
         }
         case 5 ->
         {
            PendingValues values = (PendingValues) target;
            ValueProvider provider = (ValueProvider) argument;
            synchronized (values) {
               // Until resolved exists, providers queue in pending; after that each one is
               // resolved at once with get() and its value is added. The lock keeps the check and
               // the add together.
               if (values.resolved == null) {
                  values.pending.add(provider);
               } else {
                  values.resolved.add(provider.get());
               }

            }

            return;
         }
         case 6 ->
         {
            ThreadConfig threadConfig = (ThreadConfig) target;
            Runnable task = (Runnable) argument;
            // Priority and StrictMode policy are set on the current thread before the task runs,
            // and they stay in force on that thread afterward.
            android.os.Process.setThreadPriority(threadConfig.priority);
            if (threadConfig.policy != null) {
               StrictMode.setThreadPolicy(threadConfig.policy);
            }

            task.run();
         }
         case 7 ->
         {
            // Cases 7 to 9 only unpack the pair and pass it to a static App Check method, which
            // does the actual work.
            FirebaseApp app = (FirebaseApp) target;
            TaskCompletionSource completionSource = (TaskCompletionSource) argument;
            DebugAppCheckProvider.d(app, completionSource);
            return;
         }
         case 8 ->
         {
            DefaultFirebaseAppCheck defaultFirebaseAppCheck = (DefaultFirebaseAppCheck) target;
            AppCheckToken token = (AppCheckToken) argument;
            DefaultFirebaseAppCheck.a(defaultFirebaseAppCheck, token);
         }
         case 9 ->
         {
            DefaultFirebaseAppCheck appCheck = (DefaultFirebaseAppCheck) target;
            TaskCompletionSource completionSource = (TaskCompletionSource) argument;
            DefaultFirebaseAppCheck.g(appCheck, completionSource);
         }
         case 10 ->
         {
            // Uses the view and rectangle captured by the three-argument constructor.
            View view = (View) target;
            Rect rect = (Rect) argument;
            ViewBounds.update(view, rect);
         }
         case 11 ->
         {
            ViewTask task = (ViewTask) target;
            PendingView pendingView = (PendingView) argument;
            task.execute();
            // The pending entry's toString is evaluated only when FragmentBackStack reports
            // VERBOSE as loggable, and its result is discarded.
            if (!FragmentBackStack.isLoggable(Log.VERBOSE)) return;
            pendingView.toString();
         }
         case 12 ->
         {
            Callable callable = (Callable) target;
            TaskSource source = (TaskSource) argument;
            try {
               // Any Exception from the callable is stored on the source instead of a value.
               Object result = callable.call();
               PendingFuture future = source.future;
               // a null result is stored as the null marker value
               Object value = result == null ? FutureBase.NULL : result;
               // The compare-and-set from null succeeds only if the future holds no value yet; if
               // another value was set first, nothing changes and complete() is skipped.
               if (FutureBase.HELPER.casValue(future, null, value)) {
                  FutureBase.complete(future);
               }
            } catch (Exception e) {
               source.setException(e);
            }
         }
         case 13 -> {
            Context context = (Context) target;
            LicenseCallback callback = (LicenseCallback) argument;
            // Any Throwable during lookup or parsing leaves info null, and the callback still
            // receives that null.
            LicenseInfo fallback = null;

            LicenseInfo info;
            try {
               String secret = AppUtils.readSecret();
               LicenseKeys keys = AppUtils.loadKeys(context, secret);
               String licenseId = keys.uid;
               String text = context.getString(R.string.project_id);
               text.getClass();
               text = Licencia.companion.verificarLicencia(text, licenseId, keys.idToken, secret);
               JSONObject response = new JSONObject(text);
               // getJSONObject makes the didi and uber sections mandatory, so a missing one
               // throws; indrive is optional and defaults to INACTIVA.
               JSONObject didiJson = response.getJSONObject("didi");
               JSONObject uberJson = response.getJSONObject("uber");
               JSONObject indriveJson = response.optJSONObject("indrive");
               text = response.optString("nombre");
               text.getClass();
               didiJson.getClass();
               LicenseStatus didiStatus = AppUtils.parseStatus(didiJson);
               uberJson.getClass();
               LicenseStatus uberStatus = AppUtils.parseStatus(uberJson);
               LicenseStatus inDriveStatus = indriveJson != null ? AppUtils.parseStatus(indriveJson) : LicenseStatus.INACTIVA;
               Instant expiration = AppUtils.parseExpiry(didiJson);
               // Expiry comes from the first section that has one, in the order didi, uber,
               // indrive; for example, didi without an expiry and uber with one gives uber's.
               Instant expiry;
               if (expiration != null) {
                  expiry = expiration;
               } else {
                  expiry = AppUtils.parseExpiry(uberJson);
                  if (expiry == null) {
                     expiry = indriveJson != null ? AppUtils.parseExpiry(indriveJson) : null;
                  }
               }
               info = new LicenseInfo(keys.uid, text, didiStatus, uberStatus, inDriveStatus, expiry);
            } catch (Throwable e) {
               info = fallback;
            }

            Looper mainLooper = Looper.getMainLooper();
            // Posting task 14 to the main looper makes the callback run on the main thread,
            // whichever thread ran this job.
            new Handler(mainLooper).post(new TaskDispatcher(14, callback, info));
         }
         case 14 -> {
            LicenseCallback callback = (LicenseCallback) target;
            LicenseInfo info = (LicenseInfo) argument;
            // info is null when the license lookup failed.
            callback.accept(info);
         }
         case 15 -> {
            // Cases 15, 16 and 18 each hand one value to its receiver and differ only in the
            // receiver's type.
            TextTarget target = (TextTarget) this.target;
            String text = (String) this.argument;
            target.accept(text);
         }
         case 16 -> {
            TextSink sink = (TextSink) this.target;
            String value = (String) this.argument;
            sink.accept(value);
         }
         case 17 -> {
            Context context = (Context) this.target;
            ResultCallback notifier = (ResultCallback) this.argument;
            // success stays false if any Exception is thrown, so the notifier still receives a
            // result on the main thread.
            boolean success = false;
            try {
               String secret = AppUtils.readSecret();
               LicenseKeys keys = AppUtils.loadKeys(context, secret);
               MotorOCR instance = MotorOCR.INSTANCE;
               String projectId = context.getString(R.string.project_id);
               projectId.getClass();
               success = instance.cargarPatronesOcr(projectId, keys.idToken, secret);
            } catch (Exception ignored) {}
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper).post(new BooleanNotifier(notifier, success));
         }
         case 18 -> {
            FontTarget target = (FontTarget) this.target;
            Typeface typeface = (Typeface) this.argument;
            target.setTypeface(typeface);
         }
         case 19 -> {
            ServicioCamara servicio = (ServicioCamara) this.target;
            File videoTemp = (File) this.argument;
            try {
               File outputDir = servicio.dashcamDir;
               // A missing dashcam directory is reported through AppUtils.fail and then aborts
               // through the catch below.
               if (outputDir == null) {
                  AppUtils.fail("directorioDashcam");
                  // Throwing null raises a NullPointerException, which the catch below reports
                  // like every other exception.
                  throw null;
               }
               String name = videoTemp.getName();
               name.getClass();
               // The encrypted file is placed in the dashcam directory under the temp file's name,
               // with StringExt.removeSuffix applied for .mp4 and .mp4.enc then appended.
               String outputName = StringExt.removeSuffix(name, ".mp4") + ".mp4.enc";
               File encFile = new File(outputDir, outputName);
               Context appCtx = servicio.getApplicationContext();
               appCtx.getClass();
               VideoEncryptor.encrypt(appCtx, videoTemp, encFile);
            } catch (Exception encriptarException) {
               String msg = encriptarException.getMessage();
               // The failure is posted as task 20 to the service's main handler; 20 has no case,
               // so the default branch shows the message as a long toast.
               servicio.mainHandler.post(new TaskDispatcher(20, servicio, "Dashcam: no se pudo cifrar (" + msg + ")"));
            }
         }
         default -> {
            // Reached by any unmatched id, so target must be the camera service and argument the
            // message text.
            ServicioCamara context = (ServicioCamara) this.target;
            String message = (String) this.argument;
            Context applicationContext = context.getApplicationContext();
            Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show();
         }
      }
   }
}
