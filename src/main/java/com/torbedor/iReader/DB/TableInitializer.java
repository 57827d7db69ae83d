/*
 * Makes sure each of several database tables exists, remembering success in boolean flags kept by
 * SPHelperTemp. Each create method follows one pattern: if its flag is false, it asks DBAdapter
 * whether the table exists. If the table exists it sets the flag; otherwise it creates the table
 * and leaves the flag false. A table is therefore created on one call and recorded on a later
 * call, after which the check is skipped. resetCreateFlags clears five of the flags so their
 * tables are checked again.
 */
package com.torbedor.iReader.DB;

import channel.BookstoreAndVipTables;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloadTable;
import editor.EditorEmotTable;
import editor.EditorPackTable;
import history.ReadHistoryTable;
import idea.ParagraphIdeaTable;
import idea.PercentIdeaTable;
import knowledge.KnowledgeTable;
import reading.ReadCountTable;
import reading.ReadTimeTable;
import relation.RelationTable;

/**
 * 数据库表初始化管理
 */
public class TableInitializer {

    /**
     * 创建标识
     */
    public static final String IS_CREATE_SIGN = "is_create_sign";
    /**
     * Each flag key below is stored in SPHelperTemp; true means an earlier call saw the matching
     * table exist.
     */
    public static final String IS_CREATE_IDEA = "is_create_idea";
    public static final String IS_CREATE_SERVER_IDEA = "is_create_serverIdea";
    public static final String IS_CREATE_SERVER_IDEA_NUM = "is_create_serverIdeaNum";
    public static final String IS_CREATE_PERCENT_IDEA = "is_create_percentIdea";
    public static final String IS_CREATE_IDEA_SWITCH = "is_create_IdeaSwitch";
    public static final String IS_CREATE_RELATION = "is_create_relation";

    public static final String IS_CREATE_CHANNEL = "is_create_channel";
    public static final String IS_CREATE_BATCH_DOWNLOAD = "is_create_batch_download";
    public static final String IS_CREATE_EDITOR_PACK = "is_create_editor_pack";
    public static final String IS_CREATE_EDITOR_EMOT = "is_create_editor_emot";

    public static final String IS_CREATE_KNOWLEDGE = "is_create_knowledge";

    public static final String IS_CREATE_READ_TIME = "is_create_read_time";

    public static final String IS_CREATE_READ_COUNT = "is_create_read_count";

    public static final String IS_CREATE_READ_HISTORY = "is_create_read_history";

    /**
     * 签到表
     */
    public static void createSignTable() {
        // Trace on a fresh database: call 1 sees the flag false and no "sign" table, so it creates
        // the table. Call 2 sees the flag still false, finds the table and sets the flag. Call 3
        // returns at once.
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_SIGN, false)) {
            if (DBAdapter.getInstance().isTBExist("sign")) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_SIGN, true);
            } else {
                // The flag is not set after creating; it waits for a later call to confirm the
                // table with isTBExist.
                DBAdapter.getInstance().createTB(DBAdapter.getSQLCreateSign());
            }
        }
    }

    /**
     * 段落级想法
     */
    public static void createIdeaTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_IDEA, false)) {
            // The existence check uses the literal name "paragrahIdea" rather than asking
            // ParagraphIdeaTable. That literal must equal the name createTable uses, or the flag
            // is never set.
            if (DBAdapter.getInstance().isTBExist(
                    "paragrahIdea")) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_IDEA, true);
            } else {
                ParagraphIdeaTable.getInstance().createTable();
            }
        }
    }

    /**
     * Both the check and the creation take the table name from PercentIdeaTable, so they use a
     * single source.
     */
    public static void createPercentIdeaTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_PERCENT_IDEA,
                false)) {
            if (DBAdapter.getInstance().isTBExist(
                    PercentIdeaTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance()
                        .setBoolean(IS_CREATE_PERCENT_IDEA, true);
            } else {
                PercentIdeaTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建渠道表以及频道书籍表
     */
    public static void createChannelTables() {
        // The flag is set only when all three channel tables exist. If any one is missing, all
        // three create calls run.
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_CHANNEL, false)) {
            if (areChannelTablesExist()) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_CHANNEL, true);
            } else {
                createBookstoreTables();
            }
        }
    }

    /**
     * Creates the channel table, then one channel book table each for "bookstore" and "vip". These
     * two names must match the ones checked in areChannelTablesExist.
     */
    private static void createBookstoreTables() {
        // 创建渠道表
        BookstoreAndVipTables.getInstance().createTable();
        // 创建书城频道书籍表
        BookstoreAndVipTables.getInstance()
                .createChannelBookTable("bookstore");
        // 创建VIP频道书籍表
        BookstoreAndVipTables.getInstance().createChannelBookTable("vip");
    }

    /**
     * Returns false at the first missing table, so later tables are not queried. It returns true
     * only when the channel table and both channel book tables exist.
     */
    private static boolean areChannelTablesExist() {
        // 渠道表
        if (!DBAdapter.getInstance().isTBExist(
                BookstoreAndVipTables.getInstance().getTableName())) {
            return false;
        }
        // 书城频道书籍表
        if (!DBAdapter.getInstance()
                .isTBExist(
                        BookstoreAndVipTables.getInstance().getChannelBookTableName(
                                "bookstore"))) {
            return false;
        }
        // VIP频道书籍表
        if (!DBAdapter.getInstance().isTBExist(
                BookstoreAndVipTables.getInstance().getChannelBookTableName(
                        "vip"))) {
            return false;
        }
        return true;
    }

    /**
     * 创建批量下载管理表
     */
    public static void createBatchDownloadTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_BATCH_DOWNLOAD,
                false)) {
            if (DBAdapter.getInstance().isTBExist(
                    BatchDownloadTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(
                        IS_CREATE_BATCH_DOWNLOAD, true);
            } else {
                BatchDownloadTable.getInstance().createTable();
            }
        }
    }

    /**
     * 编辑组合表
     */
    public static void createEditorPackTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_EDITOR_PACK,
                false)) {
            if (DBAdapter.getInstance().isTBExist(
                    EditorPackTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_EDITOR_PACK,
                        true);
            } else {
                EditorPackTable.getInstance().createTable();
            }
        }
    }

    /**
     * 编辑emot表
     */
    public static void createEditorEmotTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_EDITOR_EMOT,
                false)) {
            if (DBAdapter.getInstance().isTBExist(
                    EditorEmotTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_EDITOR_EMOT,
                        true);
            } else {
                EditorEmotTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建书籍关联表
     */
    public static void createRelationTable() {
        // Both the check and the creation go through RelationTable, so they use the same table
        // name.
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_RELATION, false)) {
            if (DBAdapter.getInstance().isTBExist(
                    RelationTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_RELATION, true);
            } else {
                RelationTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建知识表
     */
    public static void createKnowledgeTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_KNOWLEDGE, false)) {
            if (DBAdapter.getInstance().isTBExist(
                    KnowledgeTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_KNOWLEDGE, true);
            } else {
                KnowledgeTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建阅读时间表
     */
    public static void createReadTimeTable() {
        // If this table is dropped after its flag is true, this method will not recreate it,
        // because the flag short-circuits the existence check. resetCreateFlags is the only method
        // here that clears flags, and it does not touch this one.
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_READ_TIME, false)) {
            if (DBAdapter.getInstance().isTBExist(
                    ReadTimeTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance()
                        .setBoolean(IS_CREATE_READ_TIME, true);
            } else {
                ReadTimeTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建阅读次数表
     */
    public static void createReadCountTable() {
        if (!SPHelperTemp.getInstance()
                .getBoolean(IS_CREATE_READ_COUNT, false)) {
            if (DBAdapter.getInstance().isTBExist(
                    ReadCountTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_READ_COUNT,
                        true);
            } else {
                ReadCountTable.getInstance().createTable();
            }
        }
    }

    /**
     * 创建阅读历史表
     */
    public static void createReadHistoryTable() {
        if (!SPHelperTemp.getInstance().getBoolean(IS_CREATE_READ_HISTORY,
                false)) {
            if (DBAdapter.getInstance().isTBExist(
                    ReadHistoryTable.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(IS_CREATE_READ_HISTORY,
                        true);
            } else {
                ReadHistoryTable.getInstance().createTable();
            }
        }
    }


    /**
     * Sets five flags back to false: sign, percent idea, paragraph idea, editor pack and editor
     * emot. Their next create calls query DBAdapter again, while the remaining flags keep skipping
     * their checks.
     */
    public static void resetCreateFlags(){
        SPHelperTemp.getInstance().setBoolean(IS_CREATE_SIGN, false);
        SPHelperTemp.getInstance().setBoolean(IS_CREATE_PERCENT_IDEA, false);
        SPHelperTemp.getInstance().setBoolean(IS_CREATE_IDEA, false);
        SPHelperTemp.getInstance().setBoolean(IS_CREATE_EDITOR_PACK, false);
        SPHelperTemp.getInstance().setBoolean(IS_CREATE_EDITOR_EMOT, false);
    }
}
