/*
 * Writes classification items of one type into the content provider as a single batch. The public
 * method builds one insert per item, optionally puts a delete of every row of that type in front,
 * and passes the list to the batch step. A builder failure is logged and becomes a null entry,
 * which is dropped before the batch is applied. The result is true only when the provider returns
 * at least one result.
 */
package com.baidu.netdisk.fileclassfication.db.helper

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException

import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.fileclassfication.db.ClassficationUris
import com.baidu.netdisk.fileclassfication.response.ClassficationItem
import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.extension.toArrayList
import com.torsavio.kotlin.extension.fp.Either

@Tag("ClassficationProviderHelper")
class ClassficationProviderHelper {

    /**
     * 插入数据到本地数据库
     *
     * @param type 插入的类型
     * @param items 插入的数据
     * @param clean 是否要先删除旧数据再插入
     */
    @Throws(OperationApplicationException::class, RemoteException::class)
    fun replaceClassficationItems(context: Context, type: Int, items: List<ClassficationItem>, clean: Boolean): Boolean {
        "type:$type, insert size:${items.size}, clean:$clean".d()
        // Items map one-to-one to insert operations, so a failed build leaves a null in place
        // rather than aborting the rest.
        val dataOperations = items.asSequence().map { buildInsertOperation(type, it) }.toList()
        // The delete goes first so that old rows of this type are removed before the new rows are
        // inserted in the same batch; with clean set and no items, the list still holds the
        // delete.
        val operations = if(clean) listOf(buildDeleteOperation(type)) + dataOperations else dataOperations
        return applyBatchOperations(context, operations).d()
    }

    private fun buildInsertOperation(type: Int, remoteData: ClassficationItem): ContentProviderOperation? {
        val either: Either<Throwable, ContentProviderOperation> = try {
            val builder = ContentProviderOperation.newInsert(ClassficationUris.getClassficationContentUri())
            builder.withValue("type", type)
            // Null cover values are stored as empty strings, while the collection and display
            // names are written as they come.
            builder.withValue("cover_fsid", remoteData.coverFsid ?: "")
            builder.withValue("collection_name", remoteData.collectionName)
            builder.withValue("cover_path", remoteData.coverPath ?: "")
            builder.withValue("display_name", remoteData.displayName)
            success(builder.build())
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        return either.successOrNull()
    }

    private fun buildDeleteOperation(type: Int): ContentProviderOperation? {
        val either: Either<Throwable, ContentProviderOperation> = try {
            val builder = ContentProviderOperation.newDelete(ClassficationUris.getClassficationContentUri())
            // Only rows whose type column equals the given type match, with the type passed as a
            // string argument.
            builder.withSelection("type =? ", arrayOf(type.toString()))
            success(builder.withYieldAllowed(true).build())
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        return either.successOrNull()
    }

    @Throws(OperationApplicationException::class, RemoteException::class)
    private fun applyBatchOperations(context: Context, operations: List<ContentProviderOperation?>): Boolean {
        // This happens only when clean is false and items is empty, and the provider is not
        // called.
        if(operations.isEmpty()){
            return false
        }
        "开始执行批量操作".d()
        val either: Either<Throwable, Array<ContentProviderResult>> = try {
            // Null operations from failed builds are removed here; if every one was null, an empty
            // batch is still applied.
            val filterBatch = operations.asSequence().filterNotNull().toArrayList()
            success(context.contentResolver.applyBatch(CloudFileContract.CONTENT_AUTHORITY, filterBatch))
        } catch (e: Throwable) {
            e.e()
            // in debug builds the failure is rethrown instead of swallowed
            if (Logger.enable) {
                throw e
            }
            failure(e)
        }
        // A swallowed failure falls back to an empty array, giving false; three applied inserts
        // return three results, giving true.
        val results = either.successOrDefault(arrayOf())
        return !results.isNullOrEmpty()
    }
}
