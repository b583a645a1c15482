/*
 * Lays out a 10-row by 8-column board of 80 cells from level JSON, where index i sits at row i / 8
 * and column i % 8. parseParams turns the level string into a map. updateVisibility hides cells
 * whose "box" value is below 1, and computeBounds derives the static offsets from the same "box"
 * data. buildBorders and createCandyActors then read cell visibility and those offsets to place
 * frame pieces in the back group and candy actors in the candy group. Positions are fixed when
 * each actor is created, as x = offsetX + col * 57.6 and y = offsetY - row * 57.6, so row 0 is the
 * top row and the offsets must be computed before anything is built.
 */
package com.telrorix.board;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.telrorix.ui.GameUtils;

import java.util.HashMap;

/**
 * 棋盘布局：解析关卡配置，创建格子边框和糖果 actor，并计算棋盘偏移
 */
public class BoardLayout {

    /**
     * 棋盘偏移和有效行范围，由 computeBounds 根据 box 配置计算
     */
    static float offsetX = 9.600006F;
    /**
     * Y of row 0, with each later row 57.6 lower; computeBounds replaces the 540 default, and
     * createCandyActors and createBorderImage read it.
     */
    static int offsetY = 540;
    /**
     * Set by computeBounds to offsetY minus the occupied row span times 57.6, truncated to an int.
     */
    static int boardMargin = 50;
    /**
     * First and last rows that hold an active box cell, written only by computeBounds.
     */
    static int minRow = 0;
    static int maxRow = 0;
    /**
     * Shift used to move left-side frame pieces left and bottom-side pieces down from the cell
     * position.
     */
    final float borderSize = 7.2F;
    /**
     * Shift used only for the third piece of cells with one orthogonal neighbour, pushing it right
     * of or above the cell position.
     */
    final float cornerSize = 32.399998F;
    /**
     * Every border image is added to backGroup, and every candy actor to candyGroup.
     */
    private Group backGroup;
    private Group candyGroup;

    public BoardLayout(Group backGroup, Group candyGroup) {
        this.backGroup = backGroup;
        this.candyGroup = candyGroup;
    }

    /**
     * 创建一个具体的 actor
     *
     * @param type 类型，以 candy 开头（candyking 除外）的创建 CandyActor，其余创建图片
     * @return
     */
    public static Actor createActor(String type) {
        Actor actor;
        if (type.startsWith("candy") && !type.equals("candyking")) {
            actor = new CandyActor(type);
            // The type string is stored as the user object in both branches, so later code can
            // read what the actor was built from.
            actor.setUserObject(type);
        } else {
            actor = GameUtils.imageOf(type);
            actor.setUserObject(type);
        }
        return actor;
    }

    private Image createBorderImage(Array<Image> borders,
                                    TextureAtlas.AtlasRegion region, int row, int col) {
        // Places one frame piece at the cell's board position at 90% scale and makes it
        // non-touchable, so findImageAt's hit test never returns it. Callers shift the returned
        // image with moveBy; it is the same image that was appended to borders.
        Image frame = new Image(region);
        frame.setTouchable(Touchable.disabled);
        frame.setScale(.9f);
        frame.setPosition(offsetX + (col * 57.6F), offsetY - (row * 57.6F));
        backGroup.addActor(frame);
        borders.add(frame);
        return frame;
    }

    /**
     * @param map       返回的数据
     * @param jsonObj   json 对象
     * @param key       对象获取参数
     * @param valueType 对象值类型，0 string、1 int、2 jsonarray、3 json
     */
    public static void putJsonValue(HashMap<String, Object> map, JSONObject jsonObj, String key, int valueType) {


        // Any lookup failure, such as a missing key or an unreadable value, is printed and leaves
        // the key absent, so map.get later returns null for it; a valueType outside 0 to 3 adds
        // nothing.
        switch (valueType) {
            case 0:
                try {
                    map.put(key, jsonObj.getString(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    map.put(key, jsonObj.getInt(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    map.put(key, jsonObj.getJSONArray(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    map.put(key, jsonObj.getJSONObject(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private boolean isCell(Boolean[][] cells, int row, int col) {
        // Coordinates outside the 10 by 8 grid count as no cell, so neighbour checks on edge cells
        // need no bounds tests; for example (0, -1) gives false.
        boolean inRange = row >= 0 && row <= 9 && col >= 0 && col <= 7;
        return inRange ? cells[row][col] : false;
    }

    /**
     * 解析json 字符串返回一个自定下了的HashMap 数据，其中包含
     * @param json
     * @return 其中包含
     * 1. int, parameter
     * 2. json, candy
     * 3. int, target
     * 4. json, box
     * 5. String, type
     * 6. jsonarray, fruit
     * 7. String, hascookie
     * 8. jsonarray, target_candy
     */
    public static HashMap<String, Object> parseParams(String json) {
        // Each key is fetched on its own and may be missing from the result; only a string that is
        // not valid JSON reaches the catch below, which leaves the map empty.
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            putJsonValue(map, jsonObj, "parameter",      1);
            putJsonValue(map, jsonObj, "candy",          3);
            putJsonValue(map, jsonObj, "target",         1);
            putJsonValue(map, jsonObj, "box",            3);
            putJsonValue(map, jsonObj, "type",           0);
            putJsonValue(map, jsonObj, "fruit",          2);
            putJsonValue(map, jsonObj, "hascookie",      0);
            putJsonValue(map, jsonObj, "target_candy",   2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 从一组图片中寻找在（xx, yy）上的一个可见的对象
     * @param cells
     * @param xx
     * @param yy
     * @return
     */
    public Image findImageAt(Array<Image> cells, float xx, float yy) {
        // Subtracting the image position gives the point in the image's local coordinates; scale
        // and rotation are not applied. With touchable set, hit returns null for non-touchable
        // images. The first visible match in array order wins, and null means none.
        Image howered = null;
        for (Image image : cells) {
            if (image.isVisible()) {
                float x = xx - image.getX();
                float y = yy - image.getY();
                if (image.hit(x, y, true) != null) {
                    howered = image;
                    break;
                }
            }
        }
        return howered;
    }

    /**
     * 先读取 cells 里面每一个 cell 的状态，如果其中有不存在的cell，
     * 那么就需要创建周围的墙体
     *
     * @param cells 用于确定不可见的饼干的位置，如果不可见，那么确定哪些位置需要加上边框，一旦某个位置的饼干被拿掉了，
     *              那么被拿掉的饼干周围的四个方向都会出现边框
     * @return 一组图片（边缘组件），包含需要添加的边
     */
    public Array<Image> buildBorders(Array<Image> cells) {
        // Snapshot of visibility: the first 80 images are read in index order, so the array must
        // hold at least 80 cells, and index[r][c] comes from image r * 8 + c.
        Boolean[][] index = new Boolean[10][8];
        for (int i = 0; i < 80; i++) {
            index[i / 8][i % 8] = cells.get(i).isVisible();
        }
        Array<Image> borders = new Array<Image>();
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                // First pass: each present cell picks outer frame pieces from which orthogonal
                // neighbours are missing. Where the diagonal cell at an open corner is present,
                // two straight pieces replace the single corner piece.
                if (index[row][col]) {
                    // 代表当前的饼干存在，格式为 [row][col]
                    // 1. 是否有饼干在周围的八个方向
                    boolean hasL = isCell(index, row, col - 1);
                    boolean hasR = isCell(index, row, col + 1);
                    boolean hasU = isCell(index, row - 1, col);
                    boolean hasD = isCell(index, row + 1, col);
                    boolean hasLU = isCell(index, row - 1, col - 1);
                    boolean hasRU = isCell(index, row - 1, col + 1);
                    boolean hasLD = isCell(index, row + 1, col - 1);
                    boolean hasRD = isCell(index, row + 1, col + 1);
                    // Example: a cell with only right and down neighbours gets frameLeftUp shifted
                    // 7.2 left; if the cell up and to its left exists, it gets frameLeftShu plus
                    // frameShangHeng instead.
                    if (!hasL && hasR && !hasU && hasD) {
                        if (hasLU) {
                            createBorderImage(borders, Assets.frameLeftShu, row, col)
                                    .moveBy(-borderSize, 0);
                            createBorderImage(borders, Assets.frameShangHeng, row, col);
                        } else {
                            createBorderImage(borders, Assets.frameLeftUp, row, col)
                                    .moveBy(-borderSize, 0);
                        }
                    } else if (hasL && hasR && !hasU && hasD) {
                        createBorderImage(borders, Assets.frameShangHeng, row, col);
                    } else if (hasL && !hasR && !hasU && hasD) {
                        if (hasRU) {
                            createBorderImage(borders, Assets.frameRightShu, row, col);
                            createBorderImage(borders, Assets.frameShangHeng, row, col);
                        } else {
                            createBorderImage(borders, Assets.frameRightUp, row, col);
                        }
                    } else if (!hasL && hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameLeftShu, row, col)
                                .moveBy(-borderSize, 0);
                    } else if (hasL && !hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameRightShu, row, col);
                    } else if (!hasL && hasR && hasU && !hasD) {
                        if (hasLD) {
                            createBorderImage(borders, Assets.frameLeftShu, row, col)
                                    .moveBy(-borderSize, 0);
                            createBorderImage(borders, Assets.frameXiaHeng, row, col)
                                    .moveBy(0, -borderSize);
                        } else {
                            createBorderImage(borders, Assets.frameLeftDown, row, col)
                                    .moveBy(-borderSize, -borderSize);
                        }
                    } else if (hasL && !hasR && hasU && !hasD) {
                        if (hasRD) {
                            createBorderImage(borders, Assets.frameRightShu, row, col);
                            createBorderImage(borders, Assets.frameXiaHeng, row, col)
                                    .moveBy(0, -borderSize);
                        } else {
                            createBorderImage(borders, Assets.frameRightDown, row, col)
                                    .moveBy(0, -borderSize);
                        }
                    } else if (hasL && hasR && hasU && !hasD) {
                        createBorderImage(borders, Assets.frameXiaHeng, row, col)
                                .moveBy(0, -borderSize);
                    } else if (!hasL && !hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameLeftShu, row, col)
                                .moveBy(-borderSize, 0);
                        createBorderImage(borders, Assets.frameRightShu, row, col);
                    } else if (hasL && hasR && !hasU && !hasD) {
                        createBorderImage(borders, Assets.frameShangHeng, row, col);
                        createBorderImage(borders, Assets.frameXiaHeng, row, col)
                                .moveBy(0, -borderSize);
                    } else if (!hasL && !hasR && !hasU && hasD) {
                        createBorderImage(borders, Assets.frameRightShu, row, col);
                        createBorderImage(borders, Assets.frameLeftUp, row, col)
                                .moveBy(-borderSize, 0);
                        createBorderImage(borders, Assets.frameYouShang, row, col)
                                .moveBy(cornerSize, cornerSize);
                    } else if (!hasL && !hasR && hasU && !hasD) {
                        createBorderImage(borders, Assets.frameRightShu, row, col);
                        createBorderImage(borders, Assets.frameLeftDown, row, col)
                                .moveBy(-borderSize, -borderSize);
                        createBorderImage(borders, Assets.frameYouXia, row, col)
                                .moveBy(cornerSize, -borderSize);
                    } else if (!hasL && hasR && !hasU && !hasD) {
                        createBorderImage(borders, Assets.frameShangHeng, row, col);
                        createBorderImage(borders, Assets.frameLeftDown, row, col)
                                .moveBy(-borderSize, -borderSize);
                        createBorderImage(borders, Assets.frameZuoShang, row, col)
                                .moveBy(-borderSize, cornerSize);
                    } else if (hasL && !hasR && !hasU && !hasD) {
                        createBorderImage(borders, Assets.frameShangHeng, row, col);
                        createBorderImage(borders, Assets.frameRightDown, row, col)
                                .moveBy(0, -borderSize);
                        createBorderImage(borders, Assets.frameYouShang, row, col)
                                .moveBy(cornerSize, cornerSize);
                    }
                }
            }
        }

        // Second pass: a missing cell whose present neighbours meet at a corner gets a Ding piece
        // for that corner, and one piece per such corner when three or four neighbours are
        // present. A single neighbour, or only opposite neighbours (left and right, or up and
        // down), adds nothing.
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                if (!index[row][col]) {
                    // 代表当前的饼干不存在
                    boolean hasL = isCell(index, row, col - 1);
                    boolean hasR = isCell(index, row, col + 1);
                    boolean hasU = isCell(index, row - 1, col);
                    boolean hasD = isCell(index, row + 1, col);
                    // For instance, a hole whose right and lower cells exist gets
                    // frameRightDownDing shifted 7.2 left.
                    if (!hasL && hasR && !hasU && hasD) {
                        createBorderImage(borders, Assets.frameRightDownDing, row, col)
                                .moveBy(-borderSize, 0);
                    } else if (hasL && !hasR && !hasU && hasD) {
                        createBorderImage(borders, Assets.frameLeftDownDing, row, col);
                    } else if (!hasL && hasR && hasU && !hasD) {
                        createBorderImage(borders, Assets.frameRightUpDing, row, col)
                                .moveBy(-borderSize, -borderSize);
                    } else if (hasL && !hasR && hasU && !hasD) {
                        createBorderImage(borders, Assets.frameLeftUpDing, row, col)
                                .moveBy(0, -borderSize);
                    } else if (hasL && hasR && !hasU && hasD) {
                        createBorderImage(borders, Assets.frameRightDownDing, row, col)
                                .moveBy(-borderSize, 0);
                        createBorderImage(borders, Assets.frameLeftDownDing, row, col);
                    } else if (hasL && hasR && hasU && !hasD) {
                        createBorderImage(borders, Assets.frameLeftUpDing, row, col)
                                .moveBy(0, -borderSize);
                        createBorderImage(borders, Assets.frameRightUpDing, row, col)
                                .moveBy(-borderSize, -borderSize);
                    } else if (!hasL && hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameRightUpDing, row, col)
                                .moveBy(-borderSize, -borderSize);
                        createBorderImage(borders, Assets.frameRightDownDing, row, col)
                                .moveBy(-borderSize, 0);
                    } else if (hasL && !hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameLeftUpDing, row, col)
                                .moveBy(0, -borderSize);
                        createBorderImage(borders, Assets.frameLeftDownDing, row, col);
                    } else if (hasL && hasR && hasU && hasD) {
                        createBorderImage(borders, Assets.frameLeftUpDing, row, col)
                                .moveBy(0, -borderSize);
                        createBorderImage(borders, Assets.frameLeftDownDing, row, col);
                        createBorderImage(borders, Assets.frameRightUpDing, row, col)
                                .moveBy(-borderSize, -borderSize);
                        createBorderImage(borders, Assets.frameRightDownDing, row, col)
                                .moveBy(-borderSize, 0);
                    }
                }
            }
        }
        return borders;
    }

    /**
     * 为每个可见格子按 candy 配置创建 actor，"star" 会被替换为随机的 candy1~candy4
     *
     * @param cells
     * @param params
     * @return 以格子序号为 key 的 actor 列表
     */
    public HashMap<String, Array<Actor>> createCandyActors(Array<Image> cells, HashMap<String, Object> params) {
        // Cells hidden by updateVisibility are never read. A visible cell with no array under its
        // index key in "candy" is printed, skipped and gets no map entry.
        HashMap<String, Array<Actor>> vnDictionary = new HashMap<String, Array<Actor>>();
        JSONObject shapeObj = (JSONObject) params.get("candy");
        for (int i = 0; i < 80; i++) {
            Image image = cells.get(i);
            if (image.isVisible()) {
                final int row;
                final int col;
                JSONArray array;
                try {
                    String key = "" + i;
                    array = shapeObj.getJSONArray(key);
                    row = i / 8;
                    col = i % 8;
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    float x = offsetX + (col * 57.6F);
                    float y = offsetY - (row * 57.6F);
                    Array<Actor> actors = new Array<Actor>();
                    for (int k = 0; k < array.length(); k++) {
                        String actorName = array.getString(k);
                        if (actorName.equals("star")) {
                            // MathUtils.random(1, 4) includes both ends, so "star" becomes candy1,
                            // candy2, candy3 or candy4 with equal chance.
                            int itype = MathUtils.random(1, 4);
                            actorName = "candy" + itype;
                        }
                        // Several names in one array give several actors stacked at the same
                        // position in JSON order, all named with the cell index. A JSONException
                        // inside this loop drops the cell's whole list from the map, though actors
                        // already added stay in candyGroup.
                        Actor actor = createActor(actorName);
                        actor.setUserObject(actorName);
                        actor.setSize(57.6F, 57.6F);
                        // A centred origin makes later scaling and rotation happen about the
                        // middle of the 57.6 square.
                        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
                        actor.setPosition(x, y);
                        actor.setName("" + i);
                        candyGroup.addActor(actor);
                        actors.add(actor);
                    }
                    vnDictionary.put("" + i, actors);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return vnDictionary;
    }

    /**
     * Names each cell with its index, which isAdjacent later parses. It hides the cell and the hit
     * image at the same index when the "box" value is below 1 or cannot be read. It never sets
     * anything visible, so shown cells keep the visibility they already had.
     */
    public void updateVisibility(Array<Image> cells, Array<Image> hits, HashMap<String, Object> boardParams) {
        JSONObject boxObject = (JSONObject) boardParams.get("box");
        for (int i = 0; i < 80; i++) {
            Image image = cells.get(i);
            Image hit = hits.get(i);
            String nameKey = "" + i;
            image.setName(nameKey);
            try {
                int isBox = boxObject.getInt(nameKey);
                if (isBox < 1) {
                    image.setVisible(false);
                    hit.setVisible(false);
                }
            } catch (JSONException e) {
                image.setVisible(false);
                hit.setVisible(false);
            }
        }
    }


    public void computeBounds(HashMap<String, Object> boardParams) {

        JSONObject shapeJsonObj = (JSONObject) boardParams.get("box");
        // 设置一个新的布局，设置 offset 偏移量
        int[][] rectIds = new int[10][8];
        // Builds a 0/1 mask: a "box" value of 1 or more marks a cell active, while a lower or
        // unreadable value marks it inactive.
        for (int i = 0; i < 80; i++) {
            try {
                String key = "" + i;
                int shapeType = shapeJsonObj.getInt(key);
                if (shapeType < 1) {
                    rectIds[i / 8][i % 8] = 0;
                } else {
                    rectIds[i / 8][i % 8] = 1;
                }
            } catch (JSONException e) {
                rectIds[i / 8][i % 8] = 0;
            }
        }

        // The inner break only leaves the column loop, so startRow keeps the first row with an
        // active cell and endRow moves on to each later one, ending at the last. Both stay -1 when
        // no cell is active, and the formulas below still run with those values.
        int startRow = -1;
        int endRow = -1;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                if (rectIds[row][col] == 1) {
                    if (startRow == -1) {
                        startRow = row;
                    }
                    endRow = row;
                    break;
                }
            }
        }
        // Same scan by columns, giving the first and last columns that contain an active cell.
        int startCol = -1;
        int endCol = -1;
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 10; row++) {
                if (rectIds[row][col] == 1) {
                    if (startCol == -1) {
                        startCol = col;
                    }
                    endCol = col;
                    break;
                }
            }
        }

        // Expanded, this is 600 + (startRow + endRow - 7) * 28.8, which keeps the midpoint of the
        // first and last occupied rows' y values at 398.4 before truncation. Rows 0 to 7 give 600,
        // and rows 0 to 9 give 657.6, stored as 657.
        offsetY = (int) (540 + 60 + (startRow - (7 - endRow)) * 57.6F / 2);
        // Example: rows 0 to 7 give 600 - 7 * 57.6 = 196.8, stored as 196.
        boardMargin = (int) (offsetY - (endRow-startRow) * 57.6F);
        maxRow = endRow;
        minRow = startRow;
        // This equals (480 - (endCol - startCol + 1) * 57.6) / 2 - startCol * 57.6, which centres
        // the occupied columns in a 480-wide area. All 8 columns give (480 - 460.8) / 2 = 9.6,
        // close to the default.
        offsetX = (480.0F - (startCol + 8 - (7 - endCol)) * 57.6F) / 2.0F;
    }

    /**
     * Both names must be numeric indices, as set by updateVisibility, or parseInt throws. Distance
     * is rows apart plus columns apart, so only orthogonal neighbours count. 9 and 17 (rows 1 and
     * 2, column 1) are adjacent. 7 and 8 differ by one index, but they sit at opposite ends of
     * rows 0 and 1, giving 1 + 7 = 8.
     */
    public boolean isAdjacent(Image first, Image second) {
        int a = Integer.parseInt(first.getName());
        int b = Integer.parseInt(second.getName());
        int distance = Math.abs(a / 8 - b / 8) + Math.abs(a % 8 - b % 8);
        return distance == 1;
    }
}
