#!/usr/bin/env python3
"""Stand-in for the shop's server: a small working replacement that answers what the app asks,
computing every answer from data.json beside it and the request. Run: python3 shop_server.py PORT
Routes go by the query's r=; images under /attachment/ are solid placeholder PNGs."""
import hashlib, json, os, struct, sys, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
PASSWORDS = {u["mobile"]: u["password"] for u in DATA["users"]}
TOKENS = {}  # token -> mobile
GOODS_FIELDS = {"thumb_url": "", "isdiscount": "0", "isdiscount_time": "0", "salesreal": "0", "bargain": "0",
                "type": "1", "ispresell": "0", "virtual": "0", "hasoption": "0", "issendfree": "1"}


def ok(data, message="成功"):
    return {"code": 0, "message": message, "data": data}


def fail(message, code=1):
    return {"code": code, "message": message, "data": ""}


def goods_row(g):
    row = dict(GOODS_FIELDS)
    row.update({k: str(v) for k, v in g.items() if k != "cates"})
    return row


def find_goods(gid):
    return next((g for g in DATA["goods"] if str(g["id"]) == str(gid)), None)


def home(q, host):
    items = {}
    for key, item in DATA["home"].items():
        item = json.loads(json.dumps(item, ensure_ascii=False).replace("{host}", host))
        if item["id"] == "notice":
            item["data"] = {"C%d" % i: n for i, n in enumerate(DATA["notices"])}
        if item["id"] == "goods":
            chosen = [find_goods(gid) for gid in item.pop("gids")]
            item["data"] = {"C%d" % i: {"gid": str(g["id"]), "thumb": g["thumb"], "title": g["title"],
                                        "subtitle": g["subtitle"], "price": g["minprice"], "productprice": g["productprice"],
                                        "total": str(g["total"]), "sales": str(g["sales"]), "bargain": "0", "credit": "0",
                                        "ctype": "1", "gtype": "1"} for i, g in enumerate(chosen)} or []
        items[key] = item
    return ok({"items": items})


def goods_list(q, host):
    found = [g for g in DATA["goods"]
             if (not q.get("cate") or q["cate"] in g["cates"]) and q.get("keywords", "") in g["title"]]
    if q.get("order"):
        found.sort(key=lambda g: float(g[q["order"]]), reverse=q.get("by", "desc") == "desc")
    page, size = int(q.get("page") or 1), int(q.get("pagesize") or 10)
    count = max(1, -(-len(found) // size))
    return ok({"total": str(len(found)), "pagesize": size, "pagecount": count,
               "list": [goods_row(g) for g in found[(page - 1) * size:page * size]]})


def goods_detail(q, host):
    g = find_goods(q.get("id"))
    return ok(goods_row(g)) if g else fail("商品不存在")


def version(q, host):
    v = DATA["version"].get(q.get("mobiletype", ""))
    return ok(dict(v, url="http://%s%s" % (host, v["url"]))) if v else fail("没有该平台的版本")


def login(q, host):
    mobile = q.get("mobile", "")
    if mobile not in PASSWORDS:
        return fail("用户不存在")
    if PASSWORDS[mobile] != q.get("pwd"):
        return fail("密码错误")
    token = uuid.uuid4().hex
    TOKENS[token] = mobile
    return ok({"access_token": token}, "登录成功")


def forget(q, host):
    if q.get("mobile") not in PASSWORDS:
        return fail("该手机号未注册")
    PASSWORDS[q["mobile"]] = q.get("pwd", "")
    return ok("", "密码已重置")


def coupons(q, host, mobile):
    goods, i = [], 0
    while "goods[%d][goodsid]" % i in q:
        goods.append({f: q.get("goods[%d][%s]" % (i, f), "") for f in ("total", "marketprice", "cates")})
        i += 1
    spent = sum(float(g["marketprice"] or 0) * float(g["total"] or 0) for g in goods)
    cates = {c for g in goods for c in g["cates"].split(",") if c}
    usable = [c for c in DATA["coupons"] if spent >= float(c["enough"]) and (not c.get("cate") or c["cate"] in cates)]
    return ok({"coupons": [{k: str(v) for k, v in c.items()} for c in usable]})


def notices(q, host, mobile):
    return ok({"list": DATA["notices"]})


def favorites(q, host, mobile):
    return ok({"list": [goods_row(find_goods(gid)) for gid in DATA["favorites"].get(mobile, [])]})


def orders(q, host, mobile):
    status = q.get("status", "11")
    found = [o for o in DATA["orders"].get(mobile, []) if status == "11" or str(o["status"]) == status]
    return ok({"list": [dict(o, title=find_goods(o["goodsid"])["title"],
                             statusstr=DATA["order_status"][str(o["status"])]) for o in found]})


OPEN = {"main_v30": home, "goods.get_list": goods_list, "goods.get_detail": goods_detail, "util.version": version,
        "account.login": login, "account.forget": forget}
MEMBER = {"order.create.getcouponprice": coupons, "shop.notice.get_list": notices, "member.favorite.get_list": favorites, "order.get_list": orders}


def placeholder_png(name):
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    raw = b"".join(b"\0" + bytes((r, g, b)) * 64 for _ in range(64))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 64, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        self.answer({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})

    def answer(self, form):
        url = urlparse(self.path)
        if url.path.startswith("/attachment/"):
            apk = url.path.endswith(".apk")
            return self.send(200, "application/vnd.android.package-archive" if apk else "image/png",
                             b"PK\x05\x06" + b"\0" * 18 if apk else placeholder_png(url.path))
        if url.path.startswith("/pages/"):
            page = DATA["pages"].get(os.path.basename(url.path).split(".")[0])
            return self.send(200 if page else 404, "text/html; charset=utf-8", (page or "not found").encode("utf-8"))
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        q.update(form)
        host, r = self.headers.get("Host", "localhost"), q.get("r", "")
        if r in OPEN:
            result = OPEN[r](q, host)
        elif r in MEMBER:
            mobile = TOKENS.get(q.get("access_token", ""))
            result = MEMBER[r](q, host, mobile) if mobile else fail("登录已失效，请重新登录")
        else:
            return self.send(404, "text/plain", b"not found")
        self.send(200, "application/json; charset=utf-8", json.dumps(result, ensure_ascii=False).encode("utf-8"))

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
