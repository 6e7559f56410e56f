/*
 * Exercises the rx.core operators subscribeOn and observeOn, Scheduler.schedule and the error path
 * of subscribe. The scheduler gives each worker its own single-thread executor with a named
 * thread. recorder writes every signal into the shared events list, tagged with the thread it
 * arrived on, so one string comparison checks both order and thread. Terminal signals count down
 * finished, which the tests await because delivery is asynchronous.
 */
package rx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rx.core.disposables.Disposable;
import rx.core.internal.schedulers.ExecutorWorker;

public class RxCoreTest {
    /**
     * Every worker the scheduler has made, in creation order; tests count them or take the first
     * to check that it was shut down.
     */
    final List<ExecutorWorker> workers = new CopyOnWriteArrayList<>();
    final List<String> events = new CopyOnWriteArrayList<>();
    final CountDownLatch finished = new CountDownLatch(1);

    final Scheduler scheduler = new Scheduler() {
        @Override
        public Worker createWorker() {
            // The name is taken before the worker is added, so the first is worker-0 and the next
            // worker-1; one thread per executor keeps each worker's tasks in submission order.
            String name = "worker-" + workers.size();
            ExecutorWorker w = new ExecutorWorker(Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, name)));
            workers.add(w);
            return w;
        }
    };

    final Observer<Integer> recorder = new Observer<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {
            events.add("subscribe");
        }

        @Override
        public void onNext(Integer t) {
            events.add(t + "@" + Thread.currentThread().getName());
        }

        @Override
        public void onError(Throwable e) {
            events.add(e.getMessage() + "@" + Thread.currentThread().getName());
            finished.countDown();
        }

        @Override
        public void onComplete() {
            events.add("complete@" + Thread.currentThread().getName());
            finished.countDown();
        }
    };

    /**
     * Emits 1, 2 and 3 synchronously on whatever thread subscribes, then completes when end is
     * null or fails with end. It logs that thread first and hands out a disposable that does
     * nothing.
     */
    static Observable<Integer> source(final List<String> events, final Throwable end) {
        return new Observable<Integer>() {
            @Override
            public void subscribeActual(Observer<? super Integer> observer) {
                events.add("source@" + Thread.currentThread().getName());
                observer.onSubscribe(() -> { });
                for (int i = 1; i <= 3; i++) {
                    observer.onNext(i);
                }
                if (end == null) {
                    observer.onComplete();
                } else {
                    observer.onError(end);
                }
            }
        };
    }

    @Test
    public void subscribeOnAndObserveOnDeliverInOrderOnTheWorkers() throws Exception {
        source(events, null).subscribeOn(scheduler).observeOn(scheduler).subscribe(recorder);

        // subscribe is expected first: the observer's onSubscribe is logged before the scheduled
        // source task records its thread.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // worker-0 is observeOn's, worker-1 the one subscribeOn's task ran on
        assertEquals("[subscribe, source@worker-1, 1@worker-0, 2@worker-0, 3@worker-0, complete@worker-0]",
                events.toString());
    }

    @Test
    public void subscribeOnDisposedInOnSubscribeNeitherSchedulesNorDelivers() throws Exception {
        source(events, null).subscribeOn(scheduler).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposing here, before subscribeOn has scheduled anything, must keep it from
                // making a worker at all.
                d.dispose();
            }

            @Override
            public void onNext(Integer t) {
                recorder.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                recorder.onError(e);
            }

            @Override
            public void onComplete() {
                recorder.onComplete();
            }
        });

        // The short wait must time out, since no terminal signal may arrive; recorder's
        // onSubscribe is not forwarded, so any entry in events would be a signal that got through.
        assertFalse(finished.await(300, TimeUnit.MILLISECONDS));
        assertTrue(workers.isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void observeOnDeliversAnErrorOnTheWorker() throws Exception {
        // Without subscribeOn the source runs on the calling thread and only the signals hop to
        // worker-0.
        source(events, new IllegalStateException("boom")).observeOn(scheduler).subscribe(recorder);

        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // without delayError the error may overtake queued items, but it always ends the stream
        assertEquals("boom@worker-0", events.get(events.size() - 1));
    }

    @Test
    public void scheduleRunsTheTaskAndDisposesItsWorker() throws Exception {
        scheduler.schedule(() -> {
            events.add("ran@" + Thread.currentThread().getName());
            finished.countDown();
        });

        assertTrue(finished.await(5, TimeUnit.SECONDS));
        ExecutorWorker worker = workers.get(0);
        // awaitTermination returns true only once the executor is shut down and idle, so this
        // proves the finished task also shut down its worker.
        assertTrue(worker.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(worker.disposed);
        assertEquals("[ran@worker-0]", events.toString());
    }

    @Test
    public void subscribeReportsAThrowAndRethrowsItWrapped() {
        final IllegalStateException boom = new IllegalStateException("boom");
        final List<Throwable> reported = new CopyOnWriteArrayList<>();
        // The calling thread's handler is swapped to capture what subscribe reports and restored
        // in finally, so later code on this thread sees the old one.
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> reported.add(e));
        try {
            new Observable<Integer>() {
                @Override
                public void subscribeActual(Observer<? super Integer> observer) {
                    throw boom;
                }
            }.subscribe(recorder);
            fail();
        } catch (NullPointerException e) {
            assertSame(boom, e.getCause());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        // The throw must be reported exactly once, and as the same object that subscribe wrapped
        // as the cause.
        assertEquals(1, reported.size());
        assertSame(boom, reported.get(0));
    }
}
