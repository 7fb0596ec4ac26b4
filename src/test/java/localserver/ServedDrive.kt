package localserver

import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.base.network.ServerAddress
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import java.io.File

/**
 * Test rule shared by the job tests: a drive folder served by [DriveServer], the app pointed at it
 * (netdisk.server) and, unless [login] is false, an account signed in; all undone after the test.
 */
class ServedDrive(private val uid: String = "7", private val login: Boolean = true) : ExternalResource() {
    private val tmp = TemporaryFolder()
    lateinit var drive: File
    lateinit var server: DriveServer

    /** Writes a served file at a drive path such as "movies/a.mp4". */
    fun file(path: String, bytes: ByteArray = ByteArray(16)): File =
        File(drive, path).apply { parentFile.mkdirs(); writeBytes(bytes) }

    override fun apply(base: Statement, description: Description): Statement =
        tmp.apply(super.apply(base, description), description)

    override fun before() {
        drive = tmp.newFolder("drive")
        server = DriveServer.start(drive, 0)
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        if (login) AccountUtils.getInstance().applyLogin(AuthBean().apply { bduid = uid; bduss = "bduss-$uid" }, false)
    }

    override fun after() {
        server.stop()
        System.clearProperty(ServerAddress.PROPERTY)
        if (login) AccountUtils.getInstance().logout(ApplicationProvider.getApplicationContext())
    }
}
