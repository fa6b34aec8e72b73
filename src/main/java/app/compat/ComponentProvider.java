/*
 * Maps a Firebase ComponentRegistrar to a list; the ComponentList field is static and shared by
 * implementers.
 */
package app.compat;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentProvider {

   ComponentList cache = new ComponentList(4);

   List getComponents(ComponentRegistrar registrar);
}
