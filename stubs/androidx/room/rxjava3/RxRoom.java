/*
 * Stand-in for androidx.room:room-rxjava3, which the package registry here does not serve.
 * Only what Room's generated DAO code calls: a Flowable that runs the query once on subscribe and
 * again whenever one of the watched tables changes.
 */
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {

    private RxRoom() {}

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(
                inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        InvalidationTracker tracker = database.getInvalidationTracker();
        Flowable<Boolean> changes = Flowable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(true);
                }
            };
            tracker.addObserver(observer);
            emitter.setCancellable(() -> tracker.removeObserver(observer));
            emitter.onNext(true);
        }, BackpressureStrategy.LATEST);
        return changes.subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(changed -> Maybe.fromCallable(callable));
    }
}
