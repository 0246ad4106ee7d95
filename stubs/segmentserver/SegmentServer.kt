// Stand-in for Segment's HTTP API on 127.0.0.1: it serves settings enabling Segment.io and the three
// destinations, keeps the events of each import batch and answers other posts with an empty 200.
package segmentserver

import com.segment.analytics.Cartographer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class SegmentServer {
    val events = CopyOnWriteArrayList<Map<String, Any?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v1/projects/") { exchange ->
            val writeKey = exchange.requestURI.path.split("/")[3]
            val settings = listOf("Segment.io", "Google Analytics", "Appboy", "Amplitude")
                .joinToString(",", """{"integrations":{""", "}}") { """"$it":{"apiKey":"$writeKey"}""" }.toByteArray()
            exchange.sendResponseHeaders(200, settings.size.toLong())
            exchange.responseBody.use { it.write(settings) }
        }
        server.createContext("/v1/") { exchange ->
            if (exchange.requestURI.path == "/v1/import") {
                val batch = Cartographer.Builder().build().fromJson(GZIPInputStream(exchange.requestBody).reader())
                events.addAll(batch["batch"] as List<Map<String, Any?>>)
            }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
