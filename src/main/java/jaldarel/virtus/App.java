/*
 * Application that builds the dependency component at startup and injects itself, which fills
 * activityInjector. androidInjector() hands that injector to the Android injection machinery and
 * throws if injection has not run yet. The class also keeps a process-wide list of document types
 * behind a plain getter and setter.
 */
package jaldarel.virtus;

import android.app.Application;

import jaldarel.virtus.di.AppComponent;
import jaldarel.virtus.di.DaggerAppComponent;
import jaldarel.virtus.model.DocumentType;
import jaldarel.virtus.network.NetworkModule;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class App extends Application implements HasAndroidInjector {
    public DispatchingAndroidInjector<Object> activityInjector;

    @Override
    public dagger.android.AndroidInjector<Object> androidInjector() {
        DispatchingAndroidInjector<Object> activityInjector = this.activityInjector;
        if (activityInjector != null) {
            return activityInjector;
        }
        // This throws UninitializedPropertyAccessException, so the following throw is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("activityInjector");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.Builder appComponentBuilder = DaggerAppComponent.builder();
        appComponentBuilder.app(this);
        // The module is given this App, so network bindings can use the application context.
        appComponentBuilder.networkModule(new NetworkModule(this));
        // Injection happens inside onCreate, before any activity asks for androidInjector().
        appComponentBuilder.build().inject(this);
    }
    /**
     * Shared list kept for the process lifetime; stays null until setDocumentTypes is called.
     */
    private ArrayList<DocumentType> documentTypes;

    public final ArrayList<DocumentType> getDocumentTypes() {
        return this.documentTypes;
    }

    public final void setDocumentTypes(ArrayList<DocumentType> documentTypes) {
        this.documentTypes = documentTypes;
    }
}
