package manager;

/**
 * qy.QyAdUtils under the package the iQiyi splash adapter imports it from.
 */
public class QyAdUtils extends qy.QyAdUtils {
}
