/*
 * Checks the nine single-thread proxies: getInstance returns the same object on each call, twenty
 * tasks run in submission order on one thread other than the test's, and no two proxies share a
 * thread.
 */
package xmt.cyveto.com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;

public class ThreadProxyTest {

    @Test
    public void eachProxyIsOneObjectRunningTasksInOrderOnItsThread() throws Exception {
        List<Supplier<SingleThreadProxy>> proxies = List.of(
                MsgHandleThreadProxy::getInstance, RudpSendThreadProxy::getInstance,
                RudpSysThreadProxy::getInstance, SendDataThreadProxy::getInstance,
                SendFileThreadProxy::getInstance, TCPNativeCallBackThreadProxy::getInstance,
                TCPRecvDataThreadProxy::getInstance, TCPThreadProxy::getInstance,
                UDPThreadProxy::getInstance);
        Set<Thread> allThreads = new HashSet<>();
        for (Supplier<SingleThreadProxy> get : proxies) {
            SingleThreadProxy proxy = get.get();
            assertSame(proxy, get.get());
            // Synchronized, as tasks add from the proxy's thread while the test reads.
            List<Integer> order = Collections.synchronizedList(new ArrayList<>());
            Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());
            CountDownLatch done = new CountDownLatch(20);
            for (int i = 0; i < 20; i++) {
                final int n = i;
                proxy.execute(() -> {
                    order.add(n);
                    threads.add(Thread.currentThread());
                    done.countDown();
                });
            }
            // Waits at most five seconds; a timeout shows up as a failed order or size check
            // below.
            done.await(5, TimeUnit.SECONDS);
            for (int i = 0; i < 20; i++) assertEquals(i, (int) order.get(i));
            assertEquals(1, threads.size());
            assertNotSame(Thread.currentThread(), threads.iterator().next());
            allThreads.addAll(threads);
        }
        // As many distinct threads as proxies means each proxy has a thread of its own.
        assertEquals(proxies.size(), allThreads.size());
    }
}
