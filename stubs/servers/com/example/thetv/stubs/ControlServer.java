// Stand-in for the provider's control server,
// https://login.provider.example/config/{customer}/control.php: {"host_urls":[{"name","url"}]}
// with one entry per Xtream host the customer has in stubs/data/stubs.json (the url is
// http://{host}:{Xtream stub port}), and {"host_urls":[]} for any other customer.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.obj;

import com.example.thetv.stubs.Http.Req;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class ControlServer extends Dispatcher {
  private final StubData data;
  private final int xtreamPort;

  ControlServer(StubData data, int xtreamPort) {
    this.data = data;
    this.xtreamPort = xtreamPort;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    if (!r.is("config", "*", "control.php")) return Http.notFound();
    StubData.Customer c = data.customer(r.seg(1));
    List<Object> hosts = c == null ? List.of() : c.hosts().stream().map(h -> (Object) obj(
        "name", h.name(), "url", "http://" + h.host() + ":" + xtreamPort)).toList();
    return Http.json(obj("host_urls", hosts));
  }
}
