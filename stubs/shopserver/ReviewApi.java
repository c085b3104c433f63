// Stand-in for the shop's server: order reviews. For now the photo upload (service/picture_upload): it keeps
// each uploaded picture and answers their file ids in the order of the parts (userfile0, userfile1, ...).
package shopserver;

import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.map;
import static shopserver.ShopServer.ok;

final class ReviewApi {

	private ReviewApi() {
	}

	static void register(ShopServer s) {
		s.route("service/picture_upload", req -> pictureUpload(s, req));
	}

	static Object pictureUpload(ShopServer s, Request req) {
		if (req.files.isEmpty()) {
			return fail("请选择图片");
		}
		List<Object> ids = new ArrayList<Object>();
		for (Request.Upload file : req.files.values()) {
			ids.add(map("file_id", s.state.addPicture(file)));
		}
		return ok(ids);
	}
}
