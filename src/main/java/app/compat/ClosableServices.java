/*
 * Holds several lazily supplied services and a settings store; closing it closes only the session
 * client taken from clientProvider.
 */
package app.compat;

import java.io.Closeable;

public final class ClosableServices implements Closeable {

   public LazyProvider primaryProvider;
   public SettingsStore settings;
   public LazyProvider dataProvider;
   public LazyProvider clientProvider;
   public LazyProvider cacheProvider;

   @Override
   public final void close() {
      SessionClient client = (SessionClient)this.clientProvider.get();
      client.close();
   }
}
