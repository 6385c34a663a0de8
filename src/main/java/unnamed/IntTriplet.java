/*
 * Plain holder of three package-visible int fields, with no behavior.
 */
package unnamed;

/**
 * 三个int（包装类）
 */
public final class IntTriplet {
    int first;
    int second;
    int third;
}
