#!/usr/bin/env python3
"""Writes a plain placeholder PNG (one solid shape, its own colour) for every drawable/mipmap name that the
code or the layouts use and res/ lacks. Run from the repository root: python3 tools/placeholders.py"""
import colorsys, hashlib, os, re, struct, zlib

RES = '001_app/src/main/res'
SRC = ['001_app/src/main/java', RES]

def png(path, rgb, size=48, circle=True):
    rows = b''
    c = (size - 1) / 2.0
    for y in range(size):
        rows += b'\x00'
        for x in range(size):
            inside = (not circle) or (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0) ** 2
            rows += bytes(rgb + (255,)) if inside else b'\x00\x00\x00\x00'
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
    with open(path, 'wb') as f:
        f.write(data)

def colour(name):
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535.0
    return tuple(int(v * 255) for v in colorsys.hsv_to_rgb(h, 0.75, 0.7))

names = set()
for top in SRC:
    for d, _, fs in os.walk(top):
        for f in fs:
            if f.endswith(('.java', '.xml')):
                t = open(os.path.join(d, f), encoding='utf-8', errors='ignore').read()
                names |= set(re.findall(r'R\.(drawable|mipmap)\.(\w+)', t))
                names |= set(re.findall(r'@(drawable|mipmap)/(\w+)', t))
for kind, name in sorted(names):
    folder = os.path.join(RES, kind)
    os.makedirs(folder, exist_ok=True)
    if any(x.split('.')[0] == name for x in os.listdir(folder)):
        continue
    # backgrounds are full squares, icons are circles
    png(os.path.join(folder, name + '.png'), colour(name), circle=not name.startswith('bg_'))
    print('placeholder', kind, name)
