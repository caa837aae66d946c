package ralmetia.dev.justvanish;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.MixinSetup;

/** Applies the mod's mixins before any test class, and so any class they target, is loaded. */
public final class MixinSessionListener implements LauncherSessionListener {
    @Override public void launcherSessionOpened(LauncherSession session) { MixinSetup.setUp(); }
}
