package com.fensarix.fito.host

import java.io.File

/**
 * The stand-in for the app's server (stubs/pkserver/pk_server.py) run on loopback with the given
 * data, as the README starts it.
 */
class PkServer(data: String) : AutoCloseable {
    private val file = File.createTempFile("pk-server", ".json").apply { writeText(data) }
    private val process = ProcessBuilder("python3", "stubs/pkserver/pk_server.py", "--port", "0", "--data", file.path)
        .redirectErrorStream(true).start()

    /** The base URL the app stores as HOST. */
    val url: String = process.inputStream.bufferedReader().readLine().substringAfter("listening on ")

    override fun close() {
        process.destroy()
        file.delete()
    }
}
