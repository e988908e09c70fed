/*
 * Keeps each player's donation balance in one table through the plugin's Hikari pool. Each public
 * method is one SQL statement run by execute, which reduces every result to one int. A database
 * error is logged and read as 0.
 */
package ru.evlevik;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SQLManager {

    static {
        // Runs when the class is first used, so Donate.plugin must already hold an open pool by
        // then.
        execute("CREATE TABLE IF NOT EXISTS donate (username VARCHAR(16) PRIMARY KEY, balance INT, total_balance INT)");
    }

    public static boolean playerExists(String username) {
        return execute("SELECT COUNT(*) FROM donate WHERE username = ?", username) > 0;
    }

    public static void createPlayer(String username, int balance, int totalBalance) {
        // INSERT IGNORE leaves an existing row as it is, so a repeated join keeps the money
        // already there.
        execute("INSERT IGNORE INTO donate VALUES (?, ?, ?)", username, balance, totalBalance);
    }

    public static void addMoney(String username, int money) {
        execute("UPDATE donate SET balance = balance + ?, total_balance = total_balance + ? WHERE username = ?", money, money, username);
    }

    public static boolean takeMoney(String username, int cost) {
        // Checking and subtracting happen in one statement: with balance 80 and cost 120 no row
        // changes, so the result is false and the balance stays 80.
        return execute("UPDATE donate SET balance = balance - ? WHERE username = ? AND balance >= ?", cost, username, cost) == 1;
    }

    public static int getBalance(String username) {
        return execute("SELECT balance FROM donate WHERE username = ?", username);
    }

    public static int getTotalBalance(String username) {
        return execute("SELECT total_balance FROM donate WHERE username = ?", username);
    }

    private static int execute(String sql, Object... values) {
        try (Connection connection = Donate.plugin.getHikari().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            if (!statement.execute()) {
                return statement.getUpdateCount();
            }
            ResultSet result = statement.getResultSet();
            return result.next() ? result.getInt(1) : 0;
        } catch (SQLException e) {
            Donate.plugin.getLogger().severe("Database error: " + e.getMessage());
            return 0;
        }
    }
}
