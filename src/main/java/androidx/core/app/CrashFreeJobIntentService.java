package androidx.core.app;

/**
 * JobIntentService that survives the SecurityException the job queue throws when a work item
 * was already completed or its job stopped; the item is then dropped.
 */
public abstract class CrashFreeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // A null work item ends the job's work loop as if no work were left.
            return null;
        }
    }
}
