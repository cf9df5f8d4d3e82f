/*
 * Sends log entries through the app's SOAP client to the test server's Log handler, which records
 * each one as the type, a colon and the message. The call gives true on success and false when the
 * server answers with a fault or cannot be reached.
 */
package com.mirerix.androidapp.webservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirerix.androidapp.AppTestCase;
import com.mirerix.androidapp.LogType;

import org.junit.Test;

/** Error log to server. */
public class LogToServerTest extends AppTestCase {

	@Test
	public void asyncLogReachesTheServerWithTypeAndMessage() throws Exception {
		new AsyncLog(LogType.Event, "Home opened <twice> & more").execute();
		waitFor(() -> server.logEntries.contains("Event: Home opened <twice> & more"));
	}

	@Test
	public void aSoapFaultOrAnUnreachableServerGivesFalse() {
		assertTrue(new LogToServer().Call(LogType.Information, "fine"));
		assertFalse(new LogToServer().Call(LogType.Error, null));
		server.stop();
		server = null;
		assertFalse(new LogToServer().Call(LogType.Error, "nobody listens"));
	}
}
