/*
 * Persists and reads rows of the events table for the Events model through Room. The constructor
 * prepares four reusable statements on one RoomDatabase: an insert, a delete by id, an update by
 * id and a delete of every row. The write methods run these inside a transaction. Reads build a
 * RoomSQLiteQuery, walk the cursor and map columns back to Events fields, turning stored 1/0
 * integers into Booleans. getEvent wraps the same single-row read in LiveData so it reruns after
 * writes to the table, while the remaining queries return a single int, with 0 when no row comes
 * back.
 */
package com.bribeza.famulus.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bribeza.famulus.database.model.Events;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements EventsDao so that each interface method maps to one SQL statement; the unchecked and
 * deprecation warnings raised by the Room calls inside are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {
  // Database shared by all adapters and queries below; every read and write is issued through it,
  // and it owns the transactions that the write methods open and close.
  private final RoomDatabase __db;

  // Prepares and binds the 35-column INSERT for one Events; insert(Events) is its only caller in
  // this class.
  private final EntityInsertionAdapter<Events> __insertionAdapterOfEvents;

  // Binds only the id of an Events and deletes the row with that id; used by delete(Events).
  private final EntityDeletionOrUpdateAdapter<Events> __deletionAdapterOfEvents;

  // Rewrites every column of the row whose id matches the given Events; used by update(Events).
  private final EntityDeletionOrUpdateAdapter<Events> __updateAdapterOfEvents;

  // Parameterless DELETE that delete() acquires before each use and releases afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the four statement holders once against the given database; the constructor itself runs
  // no query and touches no rows.
  public EventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvents = new EntityInsertionAdapter<Events>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint conflict fail this statement and throw, which also makes
        // insert(Events) roll back its transaction. The column list fixes the placeholder numbers:
        // id is 1, level1Pin is 19 and the last flag is 35, and bind must use exactly these
        // positions.
        return "INSERT OR ABORT INTO `events` (`id`,`eventId`,`name`,`company`,`startDate`,`endDate`,`startTime`,`endTime`,`hasMainDevice`,`priceListId`,`priceListName`,`deviceUserId`,`deviceUserName`,`userType`,`allowOhViewing`,`enablePaymentScreen`,`enableAfterPayment`,`ohUpdateInterval`,`level1Pin`,`level2Pin`,`enableTurnOver`,`enableDebugging`,`usePinCode`,`enableCalculator`,`useStock`,`eventTakeAway`,`deviceTakeAway`,`paidWithoutPrint`,`enableProductPriceModification`,`prints`,`currentVersion`,`fiscalPrinterIP`,`hasFiscalPrinter`,`hasVivaWallet`,`hasSumUp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 35 placeholders from the entity's getters in column order. Every field is a
      // nullable wrapper, so each one is checked first and bound as NULL when absent, because
      // unboxing a null Integer or Boolean would throw a NullPointerException.
      @Override
      public void bind(SupportSQLiteStatement stmt, Events value) {
        // id and eventId are written as integers through bindLong, which widens the Integer value;
        // a null is sent as SQL NULL, never as 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventId());
        }
        // Text columns are bound as given, with no trimming or formatting; an empty string is
        // stored as an empty string, distinct from NULL.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        // Dates and times are kept as plain text rather than numbers, and this DAO neither parses
        // nor checks them, so the stored value is whatever string the entity holds.
        if (value.getStartDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndTime());
        }
        // Boolean flags have no native SQLite type, so each is first mapped to a nullable Integer:
        // true becomes 1, false becomes 0 and null stays null, giving three possible stored
        // states. The same two-step pattern repeats for all 16 flag columns below.
        final Integer _tmp;
        if (value.getHasMainDevice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasMainDevice() ? 1 : 0;
        }
        // Binding the converted value rather than the getter keeps the null case as SQL NULL; a
        // stored NULL reads back as a null Boolean in get() and getEvent().
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // priceListId must stay at position 10 to match the tenth name in the INSERT list. If two
        // integer or text positions were swapped, SQLite's loose typing would store the values in
        // the wrong columns without raising any error.
        if (value.getPriceListId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPriceListId());
        }
        if (value.getPriceListName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriceListName());
        }
        // deviceUserId at position 12 is the same column that getDeviceUserId() reads back as a
        // primitive int.
        if (value.getDeviceUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeviceUserId());
        }
        if (value.getDeviceUserName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceUserName());
        }
        // userType is stored as a raw integer; no range or set of allowed values is enforced here.
        if (value.getUserType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUserType());
        }
        // Positions 15 to 17 are a run of three flags, each converted through its own temporary
        // before binding.
        final Integer _tmp_1;
        if (value.getAllowOhViewing() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowOhViewing() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getEnablePaymentScreen() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getEnablePaymentScreen() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getEnableAfterPayment() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getEnableAfterPayment() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        // ohUpdateInterval is stored as a plain integer with no unit conversion, exactly as the
        // entity holds it.
        if (value.getOhUpdateInterval() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOhUpdateInterval());
        }
        // The two PIN fields are stored as text exactly as given. isPINValid later compares
        // level1Pin by SQL equality, so a leading space or a different number of digits counts as
        // a different value.
        if (value.getLevel1Pin() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLevel1Pin());
        }
        if (value.getLevel2Pin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLevel2Pin());
        }
        // Positions 21 to 29 are a run of nine flags. Swapping two of them would silently store
        // each value in the other's column, since both sides are 1/0 integers.
        final Integer _tmp_4;
        if (value.getEnableTurnOver() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getEnableTurnOver() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getEnableDebugging() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getEnableDebugging() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getUsePinCode() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getUsePinCode() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getEnableCalculator() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getEnableCalculator() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_7);
        }
        // useStock at position 25 is the flag that hasStock() reads back as 1 or 0.
        final Integer _tmp_8;
        if (value.getUseStock() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getUseStock() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getEventTakeAway() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getEventTakeAway() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getDeviceTakeAway() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getDeviceTakeAway() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getPaidWithoutPrint() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getPaidWithoutPrint() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getEnableProductPriceModification() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getEnableProductPriceModification() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_12);
        }
        // prints at position 30 is the value getPrints() returns; getPrints() also returns 0 when
        // the table is empty.
        if (value.getPrints() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getPrints());
        }
        // currentVersion and fiscalPrinterIP are free-form text; the address is neither validated
        // nor parsed here.
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrentVersion());
        }
        if (value.getFiscalPrinterIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFiscalPrinterIP());
        }
        // The final three flags fill positions 33 to 35 and close the list. Adding a column means
        // appending it to both the INSERT text and this method, keeping the number of ? marks
        // equal to the number of bound positions.
        final Integer _tmp_13;
        if (value.getHasFiscalPrinter() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getHasFiscalPrinter() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.getHasVivaWallet() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.getHasVivaWallet() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.getHasSumUp() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getHasSumUp() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_15);
        }
      }
    };
    // The delete adapter needs only the key, so every other field of the passed Events is ignored.
    this.__deletionAdapterOfEvents = new EntityDeletionOrUpdateAdapter<Events>(__db) {
      @Override
      public String createQuery() {
        // If the entity's id is null, the WHERE clause `id = NULL` never matches under SQL rules.
        // In that case no row is deleted and no error is raised.
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      // Position 1 is the only placeholder, bound with the same null-or-integer rule as the
      // insert.
      @Override
      public void bind(SupportSQLiteStatement stmt, Events value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter rewrites all 35 columns rather than applying a partial patch, so any
    // field left null on the entity is written as NULL and clears what was stored.
    this.__updateAdapterOfEvents = new EntityDeletionOrUpdateAdapter<Events>(__db) {
      @Override
      public String createQuery() {
        // The statement has 36 placeholders: the 35 SET values in the same order as the INSERT,
        // then the id that selects the row.
        return "UPDATE OR ABORT `events` SET `id` = ?,`eventId` = ?,`name` = ?,`company` = ?,`startDate` = ?,`endDate` = ?,`startTime` = ?,`endTime` = ?,`hasMainDevice` = ?,`priceListId` = ?,`priceListName` = ?,`deviceUserId` = ?,`deviceUserName` = ?,`userType` = ?,`allowOhViewing` = ?,`enablePaymentScreen` = ?,`enableAfterPayment` = ?,`ohUpdateInterval` = ?,`level1Pin` = ?,`level2Pin` = ?,`enableTurnOver` = ?,`enableDebugging` = ?,`usePinCode` = ?,`enableCalculator` = ?,`useStock` = ?,`eventTakeAway` = ?,`deviceTakeAway` = ?,`paidWithoutPrint` = ?,`enableProductPriceModification` = ?,`prints` = ?,`currentVersion` = ?,`fiscalPrinterIP` = ?,`hasFiscalPrinter` = ?,`hasVivaWallet` = ?,`hasSumUp` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 35 exactly as the insert adapter does, so the two bind methods must
      // change together; only the extra position 36 differs.
      @Override
      public void bind(SupportSQLiteStatement stmt, Events value) {
        // The entity's id is bound here as the new id value and again at position 36 as the match
        // key; both come from the same getter.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompany());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndTime());
        }
        // Flags are converted the same way as in the insert adapter, so a row written by insert
        // and later by update stores identical 1/0 values.
        final Integer _tmp;
        if (value.getHasMainDevice() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasMainDevice() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getPriceListId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPriceListId());
        }
        if (value.getPriceListName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriceListName());
        }
        if (value.getDeviceUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeviceUserId());
        }
        if (value.getDeviceUserName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceUserName());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUserType());
        }
        final Integer _tmp_1;
        if (value.getAllowOhViewing() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowOhViewing() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getEnablePaymentScreen() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getEnablePaymentScreen() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getEnableAfterPayment() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getEnableAfterPayment() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        // The non-flag values in the middle of the SET list follow the insert's null-or-value
        // rule, so a row read by get() and passed back to update keeps its values.
        if (value.getOhUpdateInterval() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOhUpdateInterval());
        }
        if (value.getLevel1Pin() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLevel1Pin());
        }
        if (value.getLevel2Pin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLevel2Pin());
        }
        final Integer _tmp_4;
        if (value.getEnableTurnOver() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getEnableTurnOver() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getEnableDebugging() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getEnableDebugging() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getUsePinCode() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getUsePinCode() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getEnableCalculator() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getEnableCalculator() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getUseStock() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getUseStock() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getEventTakeAway() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getEventTakeAway() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getDeviceTakeAway() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getDeviceTakeAway() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getPaidWithoutPrint() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getPaidWithoutPrint() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getEnableProductPriceModification() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getEnableProductPriceModification() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_12);
        }
        if (value.getPrints() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getPrints());
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrentVersion());
        }
        if (value.getFiscalPrinterIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFiscalPrinterIP());
        }
        // The last three flags end the SET list at position 35; the WHERE key follows directly
        // after.
        final Integer _tmp_13;
        if (value.getHasFiscalPrinter() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getHasFiscalPrinter() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.getHasVivaWallet() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.getHasVivaWallet() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.getHasSumUp() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.getHasSumUp() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_15);
        }
        // Position 36 repeats the id for the WHERE clause. Because position 1 sets id to that same
        // value, the key of the matched row stays unchanged. An Events whose id matches no row
        // updates nothing, and update(Events) does not report it.
        if (value.getId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getId());
        }
      }
    };
    // Shared statement that empties the table; SharedSQLiteStatement lets repeated calls reuse a
    // compiled statement instead of preparing the SQL each time.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row of events is removed. On the empty table, get() returns
        // null and the int queries return 0.
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction; assertNotSuspendingTransaction guards against being
  // called inside a Room coroutine transaction. setTransactionSuccessful is reached only if the
  // insert did not throw, so endTransaction in the finally block commits on success and rolls back
  // on failure.
  @Override
  public void insert(final Events event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict under OR ABORT throws here, skipping setTransactionSuccessful so
      // that the transaction rolls back.
      __insertionAdapterOfEvents.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals the entity's id, inside a transaction. handle returns the
  // number of rows removed, but the count is dropped, so the caller cannot tell 0 from 1.
  @Override
  public void delete(final Events event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEvents.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Follows the same transaction pattern as insert; with OR ABORT, a conflict throws and the row
  // keeps its previous values.
  @Override
  public void update(final Events event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEvents.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table. The statement is acquired before the transaction starts and released in the
  // finally block after endTransaction, so it is handed back even when the delete throws.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; that count is unused, so clearing
      // an already empty table looks the same as clearing a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Synchronous read of one row mapped into a new Events, or null when the table has no rows.
  // Without ORDER BY, SQLite decides which row LIMIT 1 picks when several exist.
  @Override
  public Events get() {
    final String _sql = "SELECT * FROM events limit 1";
    // Borrows a query object sized for zero arguments from Room's pool; it must be released
    // exactly once, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row is read, so the mapping does
      // not depend on the table's column order. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is absent from the result set.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfHasMainDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMainDevice");
      final int _cursorIndexOfPriceListId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListId");
      final int _cursorIndexOfPriceListName = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListName");
      final int _cursorIndexOfDeviceUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUserId");
      final int _cursorIndexOfDeviceUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUserName");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfAllowOhViewing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowOhViewing");
      final int _cursorIndexOfEnablePaymentScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePaymentScreen");
      final int _cursorIndexOfEnableAfterPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAfterPayment");
      final int _cursorIndexOfOhUpdateInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "ohUpdateInterval");
      final int _cursorIndexOfLevel1Pin = CursorUtil.getColumnIndexOrThrow(_cursor, "level1Pin");
      final int _cursorIndexOfLevel2Pin = CursorUtil.getColumnIndexOrThrow(_cursor, "level2Pin");
      final int _cursorIndexOfEnableTurnOver = CursorUtil.getColumnIndexOrThrow(_cursor, "enableTurnOver");
      final int _cursorIndexOfEnableDebugging = CursorUtil.getColumnIndexOrThrow(_cursor, "enableDebugging");
      final int _cursorIndexOfUsePinCode = CursorUtil.getColumnIndexOrThrow(_cursor, "usePinCode");
      final int _cursorIndexOfEnableCalculator = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalculator");
      final int _cursorIndexOfUseStock = CursorUtil.getColumnIndexOrThrow(_cursor, "useStock");
      final int _cursorIndexOfEventTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTakeAway");
      final int _cursorIndexOfDeviceTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTakeAway");
      final int _cursorIndexOfPaidWithoutPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "paidWithoutPrint");
      final int _cursorIndexOfEnableProductPriceModification = CursorUtil.getColumnIndexOrThrow(_cursor, "enableProductPriceModification");
      final int _cursorIndexOfPrints = CursorUtil.getColumnIndexOrThrow(_cursor, "prints");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfFiscalPrinterIP = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalPrinterIP");
      final int _cursorIndexOfHasFiscalPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFiscalPrinter");
      final int _cursorIndexOfHasVivaWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVivaWallet");
      final int _cursorIndexOfHasSumUp = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSumUp");
      final Events _result;
      // moveToFirst is false only when the query returned no row; then no Events is constructed
      // and the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Events();
        // Each nullable column is tested with isNull before it is read, so a stored NULL becomes a
        // null field rather than whatever number getInt would yield.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        }
        _result.setEventId(_tmpEventId);
        // Text columns are read with getString; after the isNull check, the value passed to the
        // setter is the stored string.
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpCompany;
        if (_cursor.isNull(_cursorIndexOfCompany)) {
          _tmpCompany = null;
        } else {
          _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        }
        _result.setCompany(_tmpCompany);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _result.setEndDate(_tmpEndDate);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result.setEndTime(_tmpEndTime);
        final Boolean _tmpHasMainDevice;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHasMainDevice)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHasMainDevice);
        }
        // Flags decode as the reverse of bind: NULL gives null, 0 gives false and any other number
        // gives true. For example, a stored 1 and a stored 2 both read back as true.
        _tmpHasMainDevice = _tmp == null ? null : _tmp != 0;
        _result.setHasMainDevice(_tmpHasMainDevice);
        final Integer _tmpPriceListId;
        if (_cursor.isNull(_cursorIndexOfPriceListId)) {
          _tmpPriceListId = null;
        } else {
          _tmpPriceListId = _cursor.getInt(_cursorIndexOfPriceListId);
        }
        _result.setPriceListId(_tmpPriceListId);
        final String _tmpPriceListName;
        if (_cursor.isNull(_cursorIndexOfPriceListName)) {
          _tmpPriceListName = null;
        } else {
          _tmpPriceListName = _cursor.getString(_cursorIndexOfPriceListName);
        }
        _result.setPriceListName(_tmpPriceListName);
        final Integer _tmpDeviceUserId;
        if (_cursor.isNull(_cursorIndexOfDeviceUserId)) {
          _tmpDeviceUserId = null;
        } else {
          _tmpDeviceUserId = _cursor.getInt(_cursorIndexOfDeviceUserId);
        }
        _result.setDeviceUserId(_tmpDeviceUserId);
        final String _tmpDeviceUserName;
        if (_cursor.isNull(_cursorIndexOfDeviceUserName)) {
          _tmpDeviceUserName = null;
        } else {
          _tmpDeviceUserName = _cursor.getString(_cursorIndexOfDeviceUserName);
        }
        _result.setDeviceUserName(_tmpDeviceUserName);
        final Integer _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        }
        _result.setUserType(_tmpUserType);
        final Boolean _tmpAllowOhViewing;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAllowOhViewing)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAllowOhViewing);
        }
        _tmpAllowOhViewing = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setAllowOhViewing(_tmpAllowOhViewing);
        final Boolean _tmpEnablePaymentScreen;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEnablePaymentScreen)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePaymentScreen);
        }
        _tmpEnablePaymentScreen = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setEnablePaymentScreen(_tmpEnablePaymentScreen);
        final Boolean _tmpEnableAfterPayment;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEnableAfterPayment)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAfterPayment);
        }
        _tmpEnableAfterPayment = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setEnableAfterPayment(_tmpEnableAfterPayment);
        // Integer columns are read with getInt, a 32-bit read. Values written through this DAO
        // come from Integer fields and fit; a larger value written some other way would not
        // survive this read.
        final Integer _tmpOhUpdateInterval;
        if (_cursor.isNull(_cursorIndexOfOhUpdateInterval)) {
          _tmpOhUpdateInterval = null;
        } else {
          _tmpOhUpdateInterval = _cursor.getInt(_cursorIndexOfOhUpdateInterval);
        }
        _result.setOhUpdateInterval(_tmpOhUpdateInterval);
        final String _tmpLevel1Pin;
        if (_cursor.isNull(_cursorIndexOfLevel1Pin)) {
          _tmpLevel1Pin = null;
        } else {
          _tmpLevel1Pin = _cursor.getString(_cursorIndexOfLevel1Pin);
        }
        _result.setLevel1Pin(_tmpLevel1Pin);
        final String _tmpLevel2Pin;
        if (_cursor.isNull(_cursorIndexOfLevel2Pin)) {
          _tmpLevel2Pin = null;
        } else {
          _tmpLevel2Pin = _cursor.getString(_cursorIndexOfLevel2Pin);
        }
        _result.setLevel2Pin(_tmpLevel2Pin);
        final Boolean _tmpEnableTurnOver;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEnableTurnOver)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfEnableTurnOver);
        }
        _tmpEnableTurnOver = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setEnableTurnOver(_tmpEnableTurnOver);
        final Boolean _tmpEnableDebugging;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEnableDebugging)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfEnableDebugging);
        }
        _tmpEnableDebugging = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setEnableDebugging(_tmpEnableDebugging);
        final Boolean _tmpUsePinCode;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUsePinCode)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfUsePinCode);
        }
        _tmpUsePinCode = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setUsePinCode(_tmpUsePinCode);
        final Boolean _tmpEnableCalculator;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEnableCalculator)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfEnableCalculator);
        }
        _tmpEnableCalculator = _tmp_7 == null ? null : _tmp_7 != 0;
        _result.setEnableCalculator(_tmpEnableCalculator);
        final Boolean _tmpUseStock;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfUseStock)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfUseStock);
        }
        _tmpUseStock = _tmp_8 == null ? null : _tmp_8 != 0;
        _result.setUseStock(_tmpUseStock);
        final Boolean _tmpEventTakeAway;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventTakeAway)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfEventTakeAway);
        }
        _tmpEventTakeAway = _tmp_9 == null ? null : _tmp_9 != 0;
        _result.setEventTakeAway(_tmpEventTakeAway);
        final Boolean _tmpDeviceTakeAway;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfDeviceTakeAway)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfDeviceTakeAway);
        }
        _tmpDeviceTakeAway = _tmp_10 == null ? null : _tmp_10 != 0;
        _result.setDeviceTakeAway(_tmpDeviceTakeAway);
        final Boolean _tmpPaidWithoutPrint;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfPaidWithoutPrint)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfPaidWithoutPrint);
        }
        _tmpPaidWithoutPrint = _tmp_11 == null ? null : _tmp_11 != 0;
        _result.setPaidWithoutPrint(_tmpPaidWithoutPrint);
        final Boolean _tmpEnableProductPriceModification;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfEnableProductPriceModification)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfEnableProductPriceModification);
        }
        _tmpEnableProductPriceModification = _tmp_12 == null ? null : _tmp_12 != 0;
        _result.setEnableProductPriceModification(_tmpEnableProductPriceModification);
        // prints is mapped here as a nullable Integer, while getPrints() reads the same column as
        // a primitive int.
        final Integer _tmpPrints;
        if (_cursor.isNull(_cursorIndexOfPrints)) {
          _tmpPrints = null;
        } else {
          _tmpPrints = _cursor.getInt(_cursorIndexOfPrints);
        }
        _result.setPrints(_tmpPrints);
        final String _tmpCurrentVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null;
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
        }
        _result.setCurrentVersion(_tmpCurrentVersion);
        final String _tmpFiscalPrinterIP;
        if (_cursor.isNull(_cursorIndexOfFiscalPrinterIP)) {
          _tmpFiscalPrinterIP = null;
        } else {
          _tmpFiscalPrinterIP = _cursor.getString(_cursorIndexOfFiscalPrinterIP);
        }
        _result.setFiscalPrinterIP(_tmpFiscalPrinterIP);
        final Boolean _tmpHasFiscalPrinter;
        final Integer _tmp_13;
        if (_cursor.isNull(_cursorIndexOfHasFiscalPrinter)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfHasFiscalPrinter);
        }
        _tmpHasFiscalPrinter = _tmp_13 == null ? null : _tmp_13 != 0;
        _result.setHasFiscalPrinter(_tmpHasFiscalPrinter);
        final Boolean _tmpHasVivaWallet;
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfHasVivaWallet)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfHasVivaWallet);
        }
        _tmpHasVivaWallet = _tmp_14 == null ? null : _tmp_14 != 0;
        _result.setHasVivaWallet(_tmpHasVivaWallet);
        final Boolean _tmpHasSumUp;
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfHasSumUp)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfHasSumUp);
        }
        _tmpHasSumUp = _tmp_15 == null ? null : _tmp_15 != 0;
        _result.setHasSumUp(_tmpHasSumUp);
      } else {
        _result = null;
      }
      // The result is returned only after every field is set. On this path and on any exception,
      // the finally block still closes the cursor and releases the statement.
      return _result;
    } finally {
      _cursor.close();
      // Releasing hands the query object back to Room's pool, so _statement must not be used after
      // this point.
      _statement.release();
    }
  }

  // Returns deviceUserId from one row as a primitive int, or 0 when the table is empty, so an
  // empty table cannot be told apart from a stored 0.
  @Override
  public int getDeviceUserId() {
    // LIMIT 1 keeps the result to one row; as in get(), SQLite chooses that row because there is
    // no ORDER BY.
    final String _sql = "SELECT deviceUserId FROM events limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is correct because the query selects exactly one column.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData that Room fills by running the Callable below while the LiveData has active
  // observers. Room reruns it whenever a write invalidates the events table, and observers then
  // receive a fresh Events, or null once the table is empty.
  @Override
  public LiveData<Events> getEvent() {
    // Same query and mapping as get(), written out a second time, so a column change must be made
    // in both places.
    final String _sql = "SELECT * FROM events limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a refresh; the false
    // argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"events"}, false, new Callable<Events>() {
      @Override
      public Events call() throws Exception {
        // A cursor is opened fresh on each run, but the statement object is reused across runs, so
        // it is not released in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfHasMainDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMainDevice");
          final int _cursorIndexOfPriceListId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListId");
          final int _cursorIndexOfPriceListName = CursorUtil.getColumnIndexOrThrow(_cursor, "priceListName");
          final int _cursorIndexOfDeviceUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUserId");
          final int _cursorIndexOfDeviceUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUserName");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final int _cursorIndexOfAllowOhViewing = CursorUtil.getColumnIndexOrThrow(_cursor, "allowOhViewing");
          final int _cursorIndexOfEnablePaymentScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePaymentScreen");
          final int _cursorIndexOfEnableAfterPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAfterPayment");
          final int _cursorIndexOfOhUpdateInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "ohUpdateInterval");
          final int _cursorIndexOfLevel1Pin = CursorUtil.getColumnIndexOrThrow(_cursor, "level1Pin");
          final int _cursorIndexOfLevel2Pin = CursorUtil.getColumnIndexOrThrow(_cursor, "level2Pin");
          final int _cursorIndexOfEnableTurnOver = CursorUtil.getColumnIndexOrThrow(_cursor, "enableTurnOver");
          final int _cursorIndexOfEnableDebugging = CursorUtil.getColumnIndexOrThrow(_cursor, "enableDebugging");
          final int _cursorIndexOfUsePinCode = CursorUtil.getColumnIndexOrThrow(_cursor, "usePinCode");
          final int _cursorIndexOfEnableCalculator = CursorUtil.getColumnIndexOrThrow(_cursor, "enableCalculator");
          final int _cursorIndexOfUseStock = CursorUtil.getColumnIndexOrThrow(_cursor, "useStock");
          final int _cursorIndexOfEventTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTakeAway");
          final int _cursorIndexOfDeviceTakeAway = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTakeAway");
          final int _cursorIndexOfPaidWithoutPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "paidWithoutPrint");
          final int _cursorIndexOfEnableProductPriceModification = CursorUtil.getColumnIndexOrThrow(_cursor, "enableProductPriceModification");
          final int _cursorIndexOfPrints = CursorUtil.getColumnIndexOrThrow(_cursor, "prints");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfFiscalPrinterIP = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalPrinterIP");
          final int _cursorIndexOfHasFiscalPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFiscalPrinter");
          final int _cursorIndexOfHasVivaWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVivaWallet");
          final int _cursorIndexOfHasSumUp = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSumUp");
          final Events _result;
          // Same single-row mapping as get(): an empty table gives null, which is what observers
          // receive after delete().
          if(_cursor.moveToFirst()) {
            _result = new Events();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Integer _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
            }
            _result.setEventId(_tmpEventId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            _result.setCompany(_tmpCompany);
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _result.setStartDate(_tmpStartDate);
            final String _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            }
            _result.setEndDate(_tmpEndDate);
            final String _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            }
            _result.setStartTime(_tmpStartTime);
            final String _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            }
            _result.setEndTime(_tmpEndTime);
            final Boolean _tmpHasMainDevice;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasMainDevice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasMainDevice);
            }
            _tmpHasMainDevice = _tmp == null ? null : _tmp != 0;
            _result.setHasMainDevice(_tmpHasMainDevice);
            final Integer _tmpPriceListId;
            if (_cursor.isNull(_cursorIndexOfPriceListId)) {
              _tmpPriceListId = null;
            } else {
              _tmpPriceListId = _cursor.getInt(_cursorIndexOfPriceListId);
            }
            _result.setPriceListId(_tmpPriceListId);
            final String _tmpPriceListName;
            if (_cursor.isNull(_cursorIndexOfPriceListName)) {
              _tmpPriceListName = null;
            } else {
              _tmpPriceListName = _cursor.getString(_cursorIndexOfPriceListName);
            }
            _result.setPriceListName(_tmpPriceListName);
            final Integer _tmpDeviceUserId;
            if (_cursor.isNull(_cursorIndexOfDeviceUserId)) {
              _tmpDeviceUserId = null;
            } else {
              _tmpDeviceUserId = _cursor.getInt(_cursorIndexOfDeviceUserId);
            }
            _result.setDeviceUserId(_tmpDeviceUserId);
            final String _tmpDeviceUserName;
            if (_cursor.isNull(_cursorIndexOfDeviceUserName)) {
              _tmpDeviceUserName = null;
            } else {
              _tmpDeviceUserName = _cursor.getString(_cursorIndexOfDeviceUserName);
            }
            _result.setDeviceUserName(_tmpDeviceUserName);
            final Integer _tmpUserType;
            if (_cursor.isNull(_cursorIndexOfUserType)) {
              _tmpUserType = null;
            } else {
              _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
            }
            _result.setUserType(_tmpUserType);
            final Boolean _tmpAllowOhViewing;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowOhViewing)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowOhViewing);
            }
            _tmpAllowOhViewing = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setAllowOhViewing(_tmpAllowOhViewing);
            final Boolean _tmpEnablePaymentScreen;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEnablePaymentScreen)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePaymentScreen);
            }
            _tmpEnablePaymentScreen = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setEnablePaymentScreen(_tmpEnablePaymentScreen);
            final Boolean _tmpEnableAfterPayment;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEnableAfterPayment)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfEnableAfterPayment);
            }
            _tmpEnableAfterPayment = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.setEnableAfterPayment(_tmpEnableAfterPayment);
            final Integer _tmpOhUpdateInterval;
            if (_cursor.isNull(_cursorIndexOfOhUpdateInterval)) {
              _tmpOhUpdateInterval = null;
            } else {
              _tmpOhUpdateInterval = _cursor.getInt(_cursorIndexOfOhUpdateInterval);
            }
            _result.setOhUpdateInterval(_tmpOhUpdateInterval);
            final String _tmpLevel1Pin;
            if (_cursor.isNull(_cursorIndexOfLevel1Pin)) {
              _tmpLevel1Pin = null;
            } else {
              _tmpLevel1Pin = _cursor.getString(_cursorIndexOfLevel1Pin);
            }
            _result.setLevel1Pin(_tmpLevel1Pin);
            final String _tmpLevel2Pin;
            if (_cursor.isNull(_cursorIndexOfLevel2Pin)) {
              _tmpLevel2Pin = null;
            } else {
              _tmpLevel2Pin = _cursor.getString(_cursorIndexOfLevel2Pin);
            }
            _result.setLevel2Pin(_tmpLevel2Pin);
            final Boolean _tmpEnableTurnOver;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnableTurnOver)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnableTurnOver);
            }
            _tmpEnableTurnOver = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setEnableTurnOver(_tmpEnableTurnOver);
            final Boolean _tmpEnableDebugging;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEnableDebugging)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfEnableDebugging);
            }
            _tmpEnableDebugging = _tmp_5 == null ? null : _tmp_5 != 0;
            _result.setEnableDebugging(_tmpEnableDebugging);
            final Boolean _tmpUsePinCode;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfUsePinCode)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfUsePinCode);
            }
            _tmpUsePinCode = _tmp_6 == null ? null : _tmp_6 != 0;
            _result.setUsePinCode(_tmpUsePinCode);
            final Boolean _tmpEnableCalculator;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEnableCalculator)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfEnableCalculator);
            }
            _tmpEnableCalculator = _tmp_7 == null ? null : _tmp_7 != 0;
            _result.setEnableCalculator(_tmpEnableCalculator);
            final Boolean _tmpUseStock;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfUseStock)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfUseStock);
            }
            _tmpUseStock = _tmp_8 == null ? null : _tmp_8 != 0;
            _result.setUseStock(_tmpUseStock);
            final Boolean _tmpEventTakeAway;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfEventTakeAway)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfEventTakeAway);
            }
            _tmpEventTakeAway = _tmp_9 == null ? null : _tmp_9 != 0;
            _result.setEventTakeAway(_tmpEventTakeAway);
            final Boolean _tmpDeviceTakeAway;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfDeviceTakeAway)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfDeviceTakeAway);
            }
            _tmpDeviceTakeAway = _tmp_10 == null ? null : _tmp_10 != 0;
            _result.setDeviceTakeAway(_tmpDeviceTakeAway);
            final Boolean _tmpPaidWithoutPrint;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfPaidWithoutPrint)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfPaidWithoutPrint);
            }
            _tmpPaidWithoutPrint = _tmp_11 == null ? null : _tmp_11 != 0;
            _result.setPaidWithoutPrint(_tmpPaidWithoutPrint);
            final Boolean _tmpEnableProductPriceModification;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEnableProductPriceModification)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfEnableProductPriceModification);
            }
            _tmpEnableProductPriceModification = _tmp_12 == null ? null : _tmp_12 != 0;
            _result.setEnableProductPriceModification(_tmpEnableProductPriceModification);
            final Integer _tmpPrints;
            if (_cursor.isNull(_cursorIndexOfPrints)) {
              _tmpPrints = null;
            } else {
              _tmpPrints = _cursor.getInt(_cursorIndexOfPrints);
            }
            _result.setPrints(_tmpPrints);
            final String _tmpCurrentVersion;
            if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
              _tmpCurrentVersion = null;
            } else {
              _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion);
            }
            _result.setCurrentVersion(_tmpCurrentVersion);
            final String _tmpFiscalPrinterIP;
            if (_cursor.isNull(_cursorIndexOfFiscalPrinterIP)) {
              _tmpFiscalPrinterIP = null;
            } else {
              _tmpFiscalPrinterIP = _cursor.getString(_cursorIndexOfFiscalPrinterIP);
            }
            _result.setFiscalPrinterIP(_tmpFiscalPrinterIP);
            final Boolean _tmpHasFiscalPrinter;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfHasFiscalPrinter)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfHasFiscalPrinter);
            }
            _tmpHasFiscalPrinter = _tmp_13 == null ? null : _tmp_13 != 0;
            _result.setHasFiscalPrinter(_tmpHasFiscalPrinter);
            final Boolean _tmpHasVivaWallet;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfHasVivaWallet)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfHasVivaWallet);
            }
            _tmpHasVivaWallet = _tmp_14 == null ? null : _tmp_14 != 0;
            _result.setHasVivaWallet(_tmpHasVivaWallet);
            final Boolean _tmpHasSumUp;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfHasSumUp)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfHasSumUp);
            }
            _tmpHasSumUp = _tmp_15 == null ? null : _tmp_15 != 0;
            _result.setHasSumUp(_tmpHasSumUp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; releasing the statement here would leave the next
          // refresh without a query to execute.
          _cursor.close();
        }
      }

      // finalize hands the statement back to the pool when the Callable is garbage collected,
      // which happens only after the LiveData holding it is unreachable; the garbage collector
      // decides the timing.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts rows whose level1Pin equals the given string, so a positive result means a match;
  // level2Pin is not checked. With a stored level1Pin of "1234", pin "1234" returns 1 and "1235"
  // returns 0. A null pin binds NULL, and `level1Pin = NULL` is never true in SQL, so the result
  // is 0 even when the stored PIN is NULL too.
  @Override
  public int isPINValid(final String pin) {
    // count(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds and the 0
    // fallback below is not reached.
    final String _sql = "SELECT count(*) FROM events WHERE level1Pin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder numbering starts at 1, matching the single ? in the query.
    int _argIndex = 1;
    if (pin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pin);
    }
    __db.assertNotSuspendingTransaction();
    // These single-value reads open no transaction; each one is a single SELECT whose cursor is
    // closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns useStock from the first row the cursor yields, or 0 when the table is empty; the query
  // has no LIMIT, but only that first row is read.
  @Override
  public int hasStock() {
    final String _sql = "SELECT useStock FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // getInt on the flag column gives the stored 1 or 0 directly, with no Boolean conversion,
        // so callers receive the raw integer.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns prints from one row, or 0 when the table is empty, so a stored 0 and an empty table
  // give the same answer.
  @Override
  public int getPrints() {
    final String _sql = "SELECT prints FROM events LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the type converters this DAO depends on; the list is empty because every column maps
  // directly to an integer or text, and the Boolean flags are converted inline as 1/0.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
