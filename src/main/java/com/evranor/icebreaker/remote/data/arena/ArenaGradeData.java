/*
 * Public-field holder for one grade: its name, a gradeOrder number, an image string and a prize
 * string.
 */
package com.evranor.icebreaker.remote.data.arena;

public class ArenaGradeData {
    public String name;
    public Integer gradeOrder;
    public String image;
    public String prize;
}
