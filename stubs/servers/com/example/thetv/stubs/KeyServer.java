// Stand-in for the Premiumize key server,
// https://login.streambox.example/user_files/{customer}/updater/myapi.json: {"api":"<key>"} with
// the customer's premiumize_key from stubs/data/stubs.json, 404 for any other customer.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.obj;

import com.example.thetv.stubs.Http.Req;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class KeyServer extends Dispatcher {
  private final StubData data;

  KeyServer(StubData data) {
    this.data = data;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    StubData.Customer c = r.is("user_files", "*", "updater", "myapi.json") ? data.customer(r.seg(1)) : null;
    if (c == null || c.premiumizeKey() == null) return Http.notFound();
    return Http.json(obj("api", c.premiumizeKey()));
  }
}
