package com.belvavia.ijb.mvp.model;

import com.belvavia.ijb.Wait;
import com.belvavia.ijb.common.config.PopOfInput;
import com.belvavia.ijb.mvp.model.bean.House;
import com.belvavia.ijb.mvp.model.bean.User;
import com.belvavia.ijb.mvp.model.biz.BaseBeanBiz;
import com.belvavia.ijb.mvp.model.listener.BaseBeanL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Classifieds through BaseBeanBiz, as BaseBeanPublishPresenter and BaseBeanGetPresenter call it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBeanBizTest {

    private final BaseBeanBiz<House> biz = new BaseBeanBiz<House>(House.class);

    private Object publish(House house, List<String> images) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        biz.publish(house, images, new BaseBeanL.OnBaseBeanPublishListener() {
            @Override
            public void onSuccess() {
                got.set("success");
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(msg);
            }
        });
        return Wait.value(got);
    }

    @SuppressWarnings("unchecked")
    private List<House> get(int page, int status) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        biz.getData(page, 15, status, new BaseBeanL.OnBaseBeanGetListener<House>() {
            @Override
            public void onSuccess(List<House> datas) {
                got.set(datas);
            }

            @Override
            public void onFailed(String msg, PopOfInput type) {
                got.set(msg);
            }
        });
        return (List<House>) Wait.value(got);
    }

    private static String image(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    @Test
    public void publishedHouseWithImagesListsFirstUnderItsStatusUntilThePagesEnd() throws Exception {
        int userId = UserBizTest.registerAndLogin(UserBizTest.newTel(), "pass_1").getId();
        House house = new House(new User(userId), 13, "Wang", "13800000000", "two rooms", new Date(),
                new BigDecimal("1200"), 80, "North street", "2-1");
        String missing = new File(image("gone").replace(".jpg", "-gone.jpg")).getPath();
        assertEquals("success", publish(house, Arrays.asList(image("first"), missing, image("second"))));

        for (int i = 0; i < 15; i++) {
            assertEquals("success", publish(new House(new User(userId), 13, "Li", "13800000001",
                    "filler " + i, new Date(), BigDecimal.ONE, 10, "South street", "1-1"), null));
        }

        List<House> first = get(1, 13);
        assertEquals(15, first.size());
        assertEquals("filler 14", first.get(0).getDesc());
        List<House> second = get(2, 13);
        House listed = second.get(0);
        assertEquals("two rooms", listed.getDesc());
        assertEquals(0, new BigDecimal("1200").compareTo(listed.getSalePrice()));
        assertEquals(userId, listed.getUser().getId());
        // the file that is gone is skipped, the two others are stored
        assertEquals(2, listed.getImgUrls().size());
        assertTrue(get(9, 13).isEmpty());
    }
}
