package shared.app.core.config;

import timber.log.Timber;

/** Debug log tree: tags each line with the calling class, file and line. */
public final class DebugTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
