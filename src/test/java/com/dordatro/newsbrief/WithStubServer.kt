package com.dordatro.newsbrief

import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.StubServer

/** Starts the stand-in server before a class's tests and stops it after them. */
abstract class WithStubServer {
    companion object {
        lateinit var server: HttpServer
        val base get() = "http://127.0.0.1:${server.address.port}"
        @BeforeClass @JvmStatic fun startServer() { server = StubServer.start() }
        @AfterClass @JvmStatic fun stopServer() = server.stop(0)
    }
}
