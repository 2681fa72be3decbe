/*
 * Base activity that injects its fields through a Hilt activity component. The constructor
 * registers a context-available listener; when it fires, inject() lazily builds the component
 * manager, casts its component to ImagePreviewInjector and injects this activity as an
 * ImagePreviewActivity, guarded by a flag. The default ViewModel factory is wrapped through
 * FactoryWrapper.
 */
package app.videopreview;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity;

import contextaware.ContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import inject.Casts;
import inject.ComponentHolder;
import viewmodel.FactoryWrapper;

public abstract class InjectableActivity extends BaseActivity implements ComponentHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // Registering in the constructor queues injection before the context becomes available.
        registerInjector();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FactoryWrapper.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final void registerInjector() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // Created lazily with double-checked locking
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The volatile field plus this second null check ensure only one manager is
                    // created when threads race.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Injects the activity's fields once, as soon as a context is available
    public void inject() {
        if (!injected) {
            // Set before injecting so a repeated listener callback or direct call does nothing.
            injected = true;
            ((ImagePreviewInjector) generatedComponent()).inject((ImagePreviewActivity) Casts.unsafeCast(this));
        }
    }
}
