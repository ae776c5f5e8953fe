/*
 * Serves a fixed JSON body from a local HTTP server on port 80 and checks that launch and update
 * cope with answers the app cannot use. Each test must call answer, directly or through
 * answerWithARecordLackingAField, before it starts an activity, and stop frees the port after it.
 */
package com.app.iibf;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Answers from the service that the app can't use, given where the stand-in service would answer. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAnswerTest {

	HttpServer server;

	void answer(String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// Every path gets the same body, with status 200 and the body's exact byte length.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	/** The stand-in's whole content, reported as a success, with one publication lacking its BuyNow field. */
	void answerWithARecordLackingAField() throws Exception {
		JSONObject content = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/service/content.json")), StandardCharsets.UTF_8));
		// Marks the answer as a success and removes BuyNow from the second entry (index 1) of
		// PublicationDetail, so only that one field is missing.
		content.put("Success", "1").getJSONArray("PublicationDetail").getJSONObject(1).remove("BuyNow");
		answer(new JSONObject().put("GetDetailsResult", content).toString());
	}

	@After
	public void stop() {
		// Stops at once, without waiting for open exchanges, so that the next test can bind port
		// 80 again.
		server.stop(0);
	}

	@Test
	public void launchMovesOnWhenTheServiceReportsNoSuccess() throws Exception {
		answer("{\"GetDetailsResult\":{\"Success\":\"0\"}}");
		assertTrue(Host.next(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof RegistrationActivity);
	}

	@Test
	public void launchStoresNoPartOfAnAnswerWithARecordLackingAField() throws Exception {
		answerWithARecordLackingAField();
		assertTrue(Host.next(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof RegistrationActivity);
		// No part of the answer may reach master_data_tbl.
		assertEquals(0, LaunchTest.count("SELECT COUNT(*) FROM master_data_tbl"));
	}

	@Test
	public void updateKeepsTheStoredContentWhenARecordLacksAField() throws Exception {
		answerWithARecordLackingAField();
		HomeActivityTest.insertPage("99", "0", "1", "0", "Old page");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_update).performClick();
		// Waits until the latest dialog is no longer showing, then expects page 99, inserted
		// beforehand, to be stored still.
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM master_data_tbl WHERE id_ = '99'"));
	}
}
